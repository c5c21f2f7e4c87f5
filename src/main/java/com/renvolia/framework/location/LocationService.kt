package com.renvolia.framework.location

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import location.LocationManager2

/**
 * Keeps location requests alive while the app is in the background. Bound by LocationManager2,
 * which moves it to the foreground; a bind for a request lets the pending request go on.
 */
class LocationService : Service() {

    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder {
        LocationManager2.onServiceBound(this)
        if (intent?.action == ACTION_REQUEST_LOCATION) {
            LocationManager2.retryRequest()
        }
        return binder
    }

    companion object {
        private val ACTION_REQUEST_LOCATION = LocationService::class.java.name + ".action.REQUEST_LOCATION"
    }
}
