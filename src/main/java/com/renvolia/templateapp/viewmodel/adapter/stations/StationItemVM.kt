/*
 * Works out a station row's colour and whether the row shows as locked, which means the station's
 * login visibility is LOCKED and the user is not logged in. bind sets both values at once and
 * subscribes to ConsentManager's login LiveData without a lifecycle owner, so locked follows later
 * login changes. onCleared removes that subscription.
 */
package com.renvolia.templateapp.viewmodel.adapter.stations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import resolver.ColorParser
import theme.PrimaryColor
import auth.ConsentManager
import base.BaseViewModel

/**
 * View Model for the stations list item view
 */
class StationItemVM(val style: Styles.Style) : BaseViewModel<Any>() {

    lateinit var primaryColor: PrimaryColor
    var station: Startup.Station? = null
        private set
    var colorValue: Int? = null
        private set
    private var loginState: MutableLiveData<Boolean>? = null
    val locked: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Every login change rechecks the station. For example, a LOCKED station shows as locked while
     * logged out and unlocks on login, while a station with any other visibility is never locked.
     */
    private val loginObserver: Observer<Boolean> = Observer { loggedIn ->
        updateLocked(this, loggedIn)
    }

    // region - Helper Functions

    private fun updateLocked(viewModel: StationItemVM, loggedIn: Boolean) {
        viewModel.locked.setValue(
            viewModel.station?.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED
                    && !loggedIn
        )
    }

    // endregion - Helper Functions

    // region - Lifecycle Functions

    fun bind(station: Startup.Station) {
        this.station = station
        // colorValue stays null when the station has no stationId.
        colorValue = station.stationId?.let { id -> ColorParser(id).parse() }
        val loginData = ConsentManager.getLoginState()
        loginData.observeForever(loginObserver)
        loginState = loginData
        locked.setValue(
            this.station?.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED
                    && !ConsentManager.isLoggedIn()
        )
    }

    override fun onCleared() {
        super.onCleared()
        loginState?.removeObserver(loginObserver)
    }

    // endregion - Lifecycle Functions

}
