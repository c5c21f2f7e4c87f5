/*
 * Backs the area picker: loadAreas copies the area list and area config from AppRepository into
 * read-only properties, then hands this view model to the attached view. Taps arrive through
 * areaListener, which records the chosen area with AreaTracker and then tells the view.
 * setDisposer keeps one Disposable, which onDestroy disposes and clears.
 */
package com.renvolia.templateapp.viewmodel.fragment.areas

import areas.AreaTracker
import listeners.AreaListener

class AreasFragmentVM(

) : base.BaseViewModel<AreasFragmentVM.AreasView>() {

    lateinit var style: com.renvolia.templateapp.core.styles.Styles.Style

    // complete onDestroy disposables
    private var disposable: disposables.Disposable? = null

    interface AreasView

        : base.BaseViewModel.BaseView<AreasFragmentVM> {

        /** Called when user selects an area */
        fun onAreaSelected()
    }

    //region Areas

    var areaConfig: com.renvolia.templateapp.core.startup.Startup.AreaConfig? = null
        private set
    var areas: List<com.renvolia.templateapp.core.startup.Startup.Area>? = null
        private set

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposable = null
    }

    /**
     * Run this before the view reads areas or areaConfig, since both stay null until then; if no
     * view is attached, onViewModelReady is skipped.
     */
    fun loadAreas(fromOnboarding: Boolean) {
        areas = repository.AppRepository.areas
        areaConfig = repository.AppRepository.areaConfig
        // The selection is marked as shown only when this screen comes from onboarding; other
        // entry points leave AreaTracker's flag as it is.
        if (fromOnboarding) AreaTracker.setSelectionShown(true)
        view?.onViewModelReady(this@AreasFragmentVM)
    }

    val areaListener: AreaListener = object : AreaListener {
        // Each call overwrites the stored Disposable, so only the most recent one is disposed in
        // onDestroy.
        override fun setDisposer(disposer: disposables.Disposable) { this@AreasFragmentVM.disposable = disposer }
        override fun onAreaClicked(area: com.renvolia.templateapp.core.startup.Startup.Area) {
            AreaTracker.selectArea(area)
            view?.onAreaSelected()
        }
    }

    //endregion
}
