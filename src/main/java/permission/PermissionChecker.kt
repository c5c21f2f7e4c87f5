/*
 * Checks location permissions against what the app has been granted, and checks fine location
 * against what the app's manifest requests.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Holds no state, so each answer reflects the moment of the call.
 */
object PermissionChecker {

    /**
     * Coarse or fine location is granted.
     */
    fun hasLocationPermission(context: Context): Boolean =
        isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) || hasFineLocationPermission(context)

    /**
     * Fine location alone also satisfies hasLocationPermission, which checks coarse first.
     */
    fun hasFineLocationPermission(context: Context): Boolean =
        isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Fine location can only be asked for when the manifest declares it.
     */
    fun canRequestFineLocation(activity: Activity): Boolean =
        activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.contains(Manifest.permission.ACCESS_FINE_LOCATION) == true

    /**
     * Anything other than PERMISSION_GRANTED, such as a denied permission, gives false.
     */
    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
