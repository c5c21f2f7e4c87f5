/*
 * Backs a default station selection screen. start stores the useDefault flag, attaches the view to
 * the station binder and reads the user-select default station definition from AppRepository. It
 * then hands this view model to the view, so the getters already return current values once the
 * view is bound. The selected state lives in a LiveData that starts at false, which the view can
 * observe and change through setDefaultSelected. ScreenCallbacks receives a Disposable from the
 * screen, and release disposes it.
 */
package com.renvolia.templateapp.viewmodel.activity.defaultstationselection

import androidx.lifecycle.MutableLiveData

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
 * A [BaseViewModel] to handle default station selection
 *
 * @constructor Create new DefaultStationSelectionActivityVM instance
 */
class DefaultStationSelectionActivityVM : BaseViewModel<DefaultStationSelectionActivityVM.View>() {

    private var disposable: Disposable? = null

    @JvmField
    var style: Styles.Style? = null

    @JvmField
    var strings: Languages.Language.Strings? = null

    interface View : BaseViewModel.BaseView<DefaultStationSelectionActivityVM>, StationView {
        fun onBackPressed()
    }

    /* ---------------------------------------------- */
    /* ----------------------- Misc ----------------- */
    /* ---------------------------------------------- */

    private var defaultConfig: Startup.UserSelectDefaultStationDefinition? = null
    /**
     * Set only by start, so it is false until start runs.
     */
    private var useDefault: Boolean = false

    val binder: StationBinder by InjectDelegate(this, StationBinder::class)

    /**
     * getDefaultSelected returns this mutable instance itself, so whoever holds it can also write
     * values.
     */
    private val defaultSelected: MutableLiveData<Boolean> = MutableLiveData(false)
    fun getDefaultSelected() = defaultSelected

    fun getDefaultConfig() = defaultConfig
    fun getUseDefault() = useDefault
    fun getStrings(): Languages.Language.Strings = strings ?: throw UninitializedPropertyAccessException("lateinit property strings has not been initialized")
    fun getStyle(): Styles.Style = style ?: throw UninitializedPropertyAccessException("lateinit property style has not been initialized")

    /**
     * setValue must be called on the main thread under LiveData's rules, and active observers
     * receive the new value.
     */
    fun setDefaultSelected(value: Boolean) = defaultSelected.setValue(value)

    /**
     * This class never sets callbacks to null, so getCallbacks keeps returning the same object.
     */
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

        disposable?.dispose()
        disposable = null
    }

    /* ---------------------------------------------- */
    /* -------------------- Init VM ----------------- */
    /* ---------------------------------------------- */

    fun start(useDefault: Boolean) {

        // The parameter shadows the property, so the this. qualifier is needed to store it.
        this.useDefault = useDefault

        binder.attachView(getView())

        // Read once here; getDefaultConfig returns null until start has run.
        defaultConfig = AppRepository.getUserSelectDefaultStationDefinition()

        // Inject into the controller
        getView()?.bindViewModel(this)
    }

}
