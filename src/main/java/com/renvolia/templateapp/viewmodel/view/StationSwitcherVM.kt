/*
 * Holds the station list and title for a station switcher and keeps the list in step with consent.
 * load fills the list from the repository for the current consent, then observes consent changes
 * forever and refetches the list on each change until onCleared removes the observer. The list is
 * a plain field, so the view must call getStations again to see a refresh. Station picks are
 * passed straight to the view.
 */
package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import repository.AppRepository
import auth.ConsentManager
import app.base.TransitionSource
import ui.StationSelectionListener

class StationSwitcherVM : BaseViewModel<StationSwitcherVM.StationSwitcherListener>(), StationSelectionListener {

    interface StationSwitcherListener : BaseViewModel.BaseView<StationSwitcherVM> {
        fun onStationSelected(station: Startup.Station, transition: TransitionSource?)
    }

    override fun onStationSelected(stationItem: Startup.Station, transition: TransitionSource?) {
        view?.onStationSelected(stationItem, transition)
    }

    private lateinit var strings: Languages.Language.Strings
    private var style: Styles.Style? = null
    private var title: String? = null
    fun getTitle(): String? = title

    private var stations: List<Startup.Station>? = null
    fun getStations(): List<Startup.Station>? = stations

    private var stationsLiveData: MutableLiveData<Boolean>? = null
    private val stationsObserver: Observer<Boolean> = Observer { stationsConsentGranted -> onStationsChanged(this, stationsConsentGranted) }

    fun getStyle(): Styles.Style? = style

    fun load(
        strings: Languages.Language.Strings,
        style: Styles.Style,
        feature: Startup.Station.Feature?,
        stations: List<Startup.Station>
    ) {
        this.strings = strings
        this.style = style
        // Falls back to the menu_other_stations string when there is no feature or it has no
        // title.
        title = feature?.title ?: strings.menu_other_stations

        // initially populate any known stations
        val consentManager = ConsentManager.instance
        this.stations = AppRepository.getStations(consentManager.currentConsent())

        // refresh the stations whenever the consent changes
        val stationsConsentLiveData = consentManager.consentChanges()
        // observeForever delivers the current value at once if one is set, so the list may be
        // fetched a second time here; keeping the LiveData lets onCleared detach it.
        stationsConsentLiveData.observeForever(stationsObserver)
        stationsLiveData = stationsConsentLiveData
    }

    override fun onCleared() {
        super.onCleared()
        // Null when load never ran, in which case nothing is removed.
        stationsLiveData?.removeObserver(stationsObserver)
    }

    companion object {

        private fun onStationsChanged(model: StationSwitcherVM, hasConsent: Boolean) {
            model.let { vm ->
                vm.stations = AppRepository.getStations(hasConsent)
            }
        }
    }
}
