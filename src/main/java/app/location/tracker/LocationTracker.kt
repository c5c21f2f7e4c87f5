/*
 * Relays location events from LocationManager2 to its own listeners and keeps the latest UPDATED
 * location in LiveData. init stores the language strings and subscribes, and stop unsubscribes and
 * drops every listener. requestLastKnownLocation asks LocationManager2 for a last-known fix, using
 * the stored strings for its progress and permission texts.
 */
package app.location.tracker
import android.app.Activity
import android.location.Location
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.languages.Languages
import location.LocationManager2
import locationcore.LocationEvent
import locationcore.LocationEventListener
import locationcore.LocationRequest2
import locationcore.LocationRequestType
import logging.Logger
import permission.PermissionRationale
import java.util.concurrent.CopyOnWriteArrayList

object LocationTracker : LocationEventListener {

    /**
     * Null until init, so a request made earlier shows empty texts.
     */
    private var strings: Languages.Language.Strings? = null

    //region LOCATION
    private val lastLocation = MutableLiveData<Location?>()
    /**
     * Only UPDATED events change this value.
     */
    val location: MutableLiveData<Location?>
        get() = lastLocation
    //endregion

    //region LISTENERS
    private val listeners: MutableList<LocationEventListener> = CopyOnWriteArrayList()
    /**
     * The copy-on-write list lets a listener add or remove listeners while this loop is iterating.
     */
    private fun notifyListeners(evt: LocationEvent) {
        listeners.forEach { it.onLocationEvent(evt) }
    }

    fun addListener(listener: LocationEventListener) {
        // Duplicates are ignored, so each listener receives an event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }
    //endregion

    //region LOCATION EVENTS
    override fun onLocationEvent(evt: LocationEvent) {
        when (evt.type) {
            // setValue must run on the main thread, so events have to arrive there.
            LocationEvent.LocationEventType.UPDATED -> lastLocation.setValue(evt.location)
            else -> { }
        }

        // Every event is forwarded after the location is stored, so a listener that reads location
        // sees the new value.
        notifyListeners(evt)
    }
    //endregion

    //region MANAGE
    fun init(strings: Languages.Language.Strings) {
        Logger.debug(this, "Init")

        /** Keep the strings used by location requests **/
        this.strings = strings

        /** Listen to location events **/
        LocationManager2.addListener(this)
    }

    /**
     * The last location is kept, so observers still hold the old value after stop.
     */
    fun stop() {
        /** Stop listening **/
        LocationManager2.removeListener(this)

        /** Kill listeners **/
        listeners.clear()
    }

    fun removeListener(listener: LocationEventListener) {
        listeners.remove(listener)
    }
    //endregion

    //region REQUESTS
    fun requestLastKnownLocation(activity: Activity?) {
        LocationManager2.requestLocation(
            LocationRequest2(LocationRequestType.LAST_KNOWN_LOCATION, Bundle(),
                strings?.obtaining_location ?: "",
                PermissionRationale(strings?.android_permissions_location_request ?: "",
                    strings?.android_permissions_confirmation ?: "",
                    strings?.android_permissions_retry ?: ""), true, 1), activity)
    }
    //endregion
}
