/*
 * Contract for a location source: it takes a callback and event listeners, serves requests and
 * stops.
 */
package locationcore

import android.app.Activity

interface LocationProvider {
    fun setCallback(callback: LocationCallback)

    fun addEventListener(listener: LocationEventListener)

    fun requestLocation(request: LocationRequest2, activity: Activity?)

    fun stop()
}
