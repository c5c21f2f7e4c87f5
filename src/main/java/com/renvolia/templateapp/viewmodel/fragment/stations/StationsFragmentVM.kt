/*
 * Backs the station list screen. init registers the screen with the navigator, fills stations from
 * loadStations and reloads it each time the login state LiveData emits. loadStations reads from
 * PlayerAnalytics in its STATIONS mode and from AppRepository otherwise, with the ConsentManager
 * station filter in both cases. Selecting a station navigates to the station change destination.
 * release disposes the stored disposer and drops the station callback, while onCleared detaches
 * the login observer.
 */
package com.renvolia.templateapp.viewmodel.fragment.stations

import auth.ConsentManager
import analytics.PlayerAnalytics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel
import base.BaseViewModel.BaseView
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import listeners.StationListener
import navigation.Navigator
import repository.AppRepository
import app.base.TransitionSource
import disposables.Disposable

class StationsFragmentVM : BaseViewModel<StationsFragmentVM.View>() {
    private var navigator: Navigator? = null
    private var disposable: Disposable? = null

    var stations: MutableLiveData<List<Startup.Station>>? = null
        private set

    private var loggedInLive: MutableLiveData<Boolean>? = null
    private lateinit var loggedInObserver: Observer<Boolean>
    lateinit var style: Styles.Style

    fun init(navigator: Navigator?) {
        this.navigator = navigator
        navigator?.setCurrentScreen(
            Navigator.Destination.STATIONS,
            AppRepository.getFeatures(Startup.FeatureType.STATIONS).firstOrNull()
        )
        stations = MutableLiveData(loadStations())
        // Reload the station list whenever the login state changes
        loggedInObserver = Observer { _ -> stations?.value = loadStations() }
        loggedInLive = ConsentManager.getLoginState()
        loggedInLive?.observeForever(loggedInObserver)
        getView()?.onViewModelReady(this)
    }

    private fun loadStations(): List<Startup.Station> {
        return when (PlayerAnalytics.getMode()) {
            PlayerAnalytics.Mode.STATIONS -> PlayerAnalytics.getStations(ConsentManager.getStationFilter())
            else -> AppRepository.getStations(ConsentManager.getStationFilter())
        }
    }

    var stationCallback: StationListener? = object : StationListener {
        override fun setDisposer(disposer: Disposable) {
            disposable = disposer
        }

        override fun onStationSelected(station: Startup.Station, source: TransitionSource?) {
            // Passes the station id as navigation data, together with the transition source, which
            // may be null.
            navigator?.navigate(Navigator.Destination.STATION_CHANGE, data = station.stationId, source = source)
        }
    }
        private set

    override fun release() {
        super.release()
        disposable?.dispose()
        stationCallback = null
    }

    override fun onCleared() {
        super.onCleared()
        navigator = null
        loggedInLive?.removeObserver(loggedInObserver)
    }

    interface View : BaseView<StationsFragmentVM>
}
