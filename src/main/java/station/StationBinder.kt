package station

import stationview.StationView

/**
 * Holds the screen that shows the current station.
 */
class StationBinder {

    var view: StationView? = null
        private set

    fun attachView(view: StationView?) {
        this.view = view
    }
}
