/*
 * Connects an alarm settings screen to an injected settings binder and an injected station binder.
 * bindView first registers a listener that turns the settings binder's completion and back events
 * into onDone and onBackPressed on the view, and then starts that binder. It then attaches the
 * view to the station binder and finally hands this view model to the view. The style and strings
 * fields must be assigned before getStyle or getStrings is called.
 */
package com.renvolia.templateapp.viewmodel.activity.alarmsettings

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles

import repository.InjectDelegate

import settings.SettingsBinder

import station.StationBinder

import stationview.StationView

import base.BaseViewModel

/**
 * A [BaseViewModel] to handle alarm settings
 *
 * @constructor Create new AlarmSettingsActivityVM instance
 */
class AlarmSettingsActivityVM : BaseViewModel<AlarmSettingsActivityVM.View>() {

    /**
     * Public Java field, so callers can assign it directly; it stays null until they do.
     */
    @JvmField
    var style: Styles.Style? = null

    @JvmField
    var strings: Languages.Language.Strings? = null

    interface View : BaseViewModel.BaseView<AlarmSettingsActivityVM>, StationView {
        fun onDone()
        fun onBackPressed()
    }

    /* ---------------------------------------------- */
    /* ----------------------- Misc ----------------- */
    /* ---------------------------------------------- */

    val settingsBinder: SettingsBinder by InjectDelegate(this, SettingsBinder::class)

    /**
     * Acts like a lateinit read: it throws UninitializedPropertyAccessException while strings is
     * null instead of returning null.
     */
    fun getStrings(): Languages.Language.Strings = strings ?: throw UninitializedPropertyAccessException("lateinit property strings has not been initialized")
    fun getStyle(): Styles.Style = style ?: throw UninitializedPropertyAccessException("lateinit property style has not been initialized")

    /**
     * Both events go through getView() with a safe call, so they are dropped when no view is
     * attached.
     */
    private val settingsListener = object : SettingsBinder.Listener {
        override fun onComplete() {
            getView()?.onDone()
        }

        override fun onBackPressed() {
            getView()?.onBackPressed()
        }
    }

    private fun attachListeners() {
        // The listener is set before start, so any event the binder raises once started already
        // has a listener to reach.
        settingsBinder.setListener(settingsListener)
        settingsBinder.start()
    }

    /* ---------------------------------------------- */
    /* ------------------- Bind View ---------------- */
    /* ---------------------------------------------- */

    fun bindView() {
        attachListeners()

        stationBinder.attachView(getView())

        // Inject into the controller
        getView()?.bindViewModel(this)
    }

    val stationBinder: StationBinder by InjectDelegate(this, StationBinder::class)

}
