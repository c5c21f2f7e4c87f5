package com.renvolia.templateapp.viewmodel.adapter.stations

import com.renvolia.templateapp.core.startup.Startup
import app.ChildViewModelLazy
import auth.ConsentManager
import base.BaseViewModel

/**
 * View Model for the stations list item view
 */
class StationListItemVM : BaseViewModel<StationListItemVM.StationListItemView>(),
    BaseViewModel.BaseView<StationItemVM> {

    interface StationListItemView : BaseViewModel.BaseView<StationListItemVM> {
        fun onStationClicked(station: Startup.Station)
    }

    private var station: Startup.Station? = null
    val itemVM: StationItemVM by ChildViewModelLazy(this, StationItemVM::class)

    // region - Helper Functions

    fun bind(station: Startup.Station) {
        this.station = station
        // This view model is the item view model's view, so it is attached before binding.
        itemVM.setView(this)
        itemVM.bind(station)
    }

    // endregion - Helper Functions

    // region - Click Functions

    fun onItemClicked() {
        // A LOCKED station with nobody logged in opens the login prompt instead of reporting the
        // click. Before bind nothing happens.
        station?.let { s ->
            if (s.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED
                && !ConsentManager.isLoggedIn()
            ) {
                ConsentManager.requestLogin(false)
            } else {
                getView()?.onStationClicked(s)
            }
        }
    }

    // endregion - Click Functions

    // region - Lifecycle Functions

    override fun onCleared() {
        super.onCleared()
    }

    // endregion - Lifecycle Functions
}
