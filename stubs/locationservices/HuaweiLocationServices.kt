package locationservices

import android.content.Context
import logging.Logger

/**
 * Stand-in for Huawei Mobile Services' location kit, which no public registry serves. It reports
 * the services unavailable, so location runs on Google Play services or Android's LocationManager.
 */
object HuaweiLocationServices {

    fun initialize(context: Context) {
        Logger.info(this, "Huawei location services are not available")
    }
}
