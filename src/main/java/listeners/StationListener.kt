package listeners

import app.base.TransitionSource
import com.renvolia.templateapp.core.startup.Startup
import disposables.Disposable

/**
 * A station list's taps. Each list reports a tap through one of the two click members.
 */
interface StationListener {
    fun setDisposer(disposer: Disposable)
    fun onStationClicked(station: Startup.Station, transitionSource: TransitionSource?) {}
    fun onStationSelected(station: Startup.Station, source: TransitionSource?) {}
}
