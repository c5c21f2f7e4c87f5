/*
 * Drives default station selection: loadStations stores the login flag, fetches stations for the
 * current login state, and observes ConsentManager's login LiveData so that the list is fetched
 * again on each change. A station tap goes through stationListener, which records it in
 * RecentStations, then finishes, reports done, or starts changeStation while showing loading on
 * both the LiveData and the view. onCleared removes the observer and onDestroy disposes the
 * listener's Disposable.
 */
package com.renvolia.templateapp.viewmodel.fragment.defaultstationselection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import listeners.StationListener
import stations.RecentStations

class DefaultStationSelectionFragmentVM(

) : base.BaseViewModel<DefaultStationSelectionFragmentVM.StationSelectionView>() {

    // loading spinner
    val loading = MutableLiveData<Boolean>()

    lateinit var style: com.renvolia.templateapp.core.styles.Styles.Style

    // complete onDestroy disposables
    private var disposable: disposables.Disposable? = null

    // logged in
    private var loggedIn: Boolean = false
    private var loggedInData: MutableLiveData<Boolean>? = null
    /**
     * onCleared reads this only through loggedInData?., and loadStations assigns the observer
     * before it sets loggedInData.
     */
    private lateinit var loggedInObserver: Observer<Boolean>

    // station listener
    var stationListener: StationListener? = object : StationListener {
        override fun setDisposer(disposer: disposables.Disposable) { this@DefaultStationSelectionFragmentVM.disposable = disposer }

        override fun onStationClicked(station: com.renvolia.templateapp.core.startup.Startup.Station, transitionSource: app.base.TransitionSource?) {
            RecentStations.add(station.stationId)

            // check whether the station should be replaced
            val loggedIn = this@DefaultStationSelectionFragmentVM.loggedIn
            val mainStationId = repository.AppRepository.getCurrentStation()?.stationId
            // The cases: a tap on the current station calls onDone when logged in and finish
            // otherwise; a tap on another station while logged in changes to it, or calls onDone
            // if its id is null; logged out, it finishes. Example: current a, tapped b, logged in
            // leads to selectStation(b). A null tapped id equals a null current id and takes the
            // first branch.
            if (station.stationId == mainStationId) if (loggedIn) notifyViewDone() else finish()
            else if (loggedIn) {
                station.stationId?.let { selectStation(it) } ?: notifyViewDone()
            }
            else finish()
        }
    }
        private set


    interface StationSelectionView

        : base.BaseViewModel.BaseView<DefaultStationSelectionFragmentVM> {

        fun finish()
        fun onDone()
        fun showLoading(show: Boolean)
    }

    //region Stations

    var stations: List<com.renvolia.templateapp.core.startup.Startup.Station>? = null
        private set

    fun loadStations(loggedIn: Boolean) {
        this@DefaultStationSelectionFragmentVM.loggedIn = loggedIn
        // The first list uses ConsentManager's live login state, not the loggedIn argument.
        stations = repository.AppRepository.getStations(auth.ConsentManager.isLoggedIn()).toMutableList()
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        loggedInObserver = Observer { updateStations(it) }
        auth.ConsentManager.getLoginState().also {
            it.observeForever(loggedInObserver)
            loggedInData = it
        }

        view?.onViewModelReady(this@DefaultStationSelectionFragmentVM)
    }

    private fun updateStations(loggedIn: Boolean) {
        // Only the list is replaced; the view is not notified and sees the new list on its next
        // read.
        stations = repository.AppRepository.getStations(loggedIn).toMutableList()
    }

    private fun finish() { view?.finish() }

    private fun notifyViewDone() { view?.onDone() }

    private fun selectStation(stationId: String) {
        loading.setValue(true)
        view?.showLoading(true)

        // Loading ends either way. Only a change without error goes on: analytics take the new id,
        // hero state resets, then the view is told it is done.
        repository.AppRepository.changeStation(stationId) { error ->
            loading.setValue(false)
            view?.showLoading(false)
            // On error, everything after hiding the loading state is skipped, including analytics,
            // the hero state reset and onDone, so the screen stays open.
            if (error != null) return@changeStation
            analytics.StationAnalytics.setStation(stationId)
            analytics.PlayerAnalytics.setStation(stationId)

            // Hero slides and hero state are reset only after a change with no error.
            app.home.HeroSlideManager.instance.reset()
            herostate.HeroStateRepository.reset()

            view?.onDone()
        }
    }

    //endregion


    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        // After this, stationListener is null, so anything that reads it later has to handle null.
        stationListener = null
    }

    override fun onCleared() {
        super.onCleared()
        loggedInData?.removeObserver(loggedInObserver)
    }
}
