package locationcore

import android.app.Activity

interface LocationProvider {
    fun setCallback(c: LocationCallback)

    fun addEventListener(listener: LocationEventListener)

    fun requestLocation(r: LocationRequest2, activity: Activity?)

    fun stop()
}
