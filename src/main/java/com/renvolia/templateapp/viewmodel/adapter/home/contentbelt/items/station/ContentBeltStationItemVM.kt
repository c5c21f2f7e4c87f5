/*
 * Backs a station item in a content belt. bind stores the layout type and station, then passes the
 * station to a child StationItemVM. handleClick either asks for login or reports the station to
 * the listener. This VM implements BaseView for itself and is set as the child's listener.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.station

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM
import app.ChildViewModelLazy
import auth.ConsentManager
import base.BaseViewModel

/**
 * [ContentBeltStationItemVM] [BaseViewModel]
 */

class ContentBeltStationItemVM : BaseViewModel<ContentBeltStationItemVM.StationListener>(),
    BaseViewModel.BaseView<ContentBeltStationItemVM> {

    interface StationListener : BaseView<ContentBeltStationItemVM> {
        // Event for when a station is selected
        fun onStationSelected(station: Startup.Station)
    }

    private var theme: Startup.LayoutType? = null
    val station: Startup.Station?
        get() = _station
    private var _station: Startup.Station? = null

    val stationItemVM: StationItemVM by ChildViewModelLazy(this, StationItemVM::class)

    fun bind(theme: Startup.LayoutType, station: Startup.Station) {
        this.theme = theme
        this._station = station
        stationItemVM.setListener(this)
        stationItemVM.bind(station)
    }

    /**
     * Does nothing before the first bind, because _station is still null.
     */
    fun handleClick() {
        _station?.let { s ->

            // A locked station asks for login instead of being selected
            if (s.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED && !ConsentManager.isLoggedIn()) {
                ConsentManager.requestLogin(false)
                return
            }

            getListener()?.onStationSelected(s)
        }
    }
}
