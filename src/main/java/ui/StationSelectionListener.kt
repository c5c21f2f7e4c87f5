/*
 * Receives the station that was picked and a transition source that may be null.
 */
package ui

import app.base.TransitionSource
import com.renvolia.templateapp.core.startup.Startup

interface StationSelectionListener {
    fun onStationSelected(stationItem: Startup.Station, transition: TransitionSource?)
}
