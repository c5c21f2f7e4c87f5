/*
 * Checks GPS in two separate ways: whether the device has the hardware, and whether its provider
 * is switched on now.
 */
package gps

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

object GpsUtils {

    fun hasGps(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)

    fun isGpsEnabled(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .isProviderEnabled(LocationManager.GPS_PROVIDER)
}
