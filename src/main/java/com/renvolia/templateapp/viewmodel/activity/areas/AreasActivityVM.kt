/*
 * Backs an areas screen by recording a refresh flag, attaching the view to an injected station
 * binder, copying the area configuration from AppRepository and then binding itself to the view. A
 * ScreenCallbacks object lets the screen pass a Disposable in and routes back presses to the view.
 * release disposes that Disposable, and onCleared drops the callbacks object. The strings and
 * style fields must be assigned before their getters are used.
 */
package com.renvolia.templateapp.viewmodel.activity.areas

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

import repository.AppRepository
import repository.InjectDelegate

import disposables.Disposable

import callbacks.ScreenCallbacks

import station.StationBinder

import stationview.StationView

import base.BaseViewModel

/**
 * A [BaseViewModel] to handle areas
 *
 * @constructor Create new AreasActivityVM instance
 */
class AreasActivityVM : BaseViewModel<AreasActivityVM.View>() {

    /**
     * Holds the most recent Disposable handed in through callbacks.setDisposer, and is cleared by
     * release.
     */
    private var disposable: Disposable? = null

    @JvmField
    var strings: Languages.Language.Strings? = null

    @JvmField
    var style: Styles.Style? = null

    interface View : BaseViewModel.BaseView<AreasActivityVM>, StationView {
        fun onBackPressed()
    }

    /* ---------------------------------------------- */
    /* ----------------------- Misc ----------------- */
    /* ---------------------------------------------- */

    val binder: StationBinder by InjectDelegate(this, StationBinder::class)

    fun getStrings(): Languages.Language.Strings = strings ?: throw UninitializedPropertyAccessException("lateinit property strings has not been initialized")
    fun getStyle(): Styles.Style = style ?: throw UninitializedPropertyAccessException("lateinit property style has not been initialized")

    /** ALWAYS PERFORM ANY NECESSARY CLEAN UP ON THIS METHOD **/
    override fun onCleared() {
        super.onCleared()

        // From here on getCallbacks returns null, so anything that asks for the callbacks later
        // gets none.
        callbacks = null
    }

    private var callbacks: ScreenCallbacks ? = object : ScreenCallbacks {
        override fun setDisposer(disposer: Disposable) {
            disposable = disposer
        }

        override fun onBack() {
            getView()?.onBackPressed()
        }
    }
    fun getCallbacks() = callbacks

    override fun release() {
        super.release()

        // Clearing the field after dispose means a second release call finds nothing left to
        // dispose.
        disposable?.dispose()
        disposable = null
    }

    /* ---------------------------------------------- */
    /* -------------------- Init VM ----------------- */
    /* ---------------------------------------------- */

    private var shouldRefresh: Boolean = false
    fun getShouldRefresh() = shouldRefresh

    private var areaConfig: Startup.AreaConfig? = null
    fun getAreaConfig() = areaConfig

    /**
     * shouldRefresh and areaConfig are set before bindViewModel, so the view reads current
     * values when bound.
     */
    fun start(refresh: Boolean) {

        shouldRefresh = refresh

        binder.attachView(getView())

        // A snapshot taken at start; later changes in AppRepository are not seen until start runs
        // again.
        areaConfig = AppRepository.areaConfig

        // Inject into the controller
        getView()?.bindViewModel(this)
    }

}
