/*
 * Backs the sleep timer screen. setup registers the screen with the navigator, builds six duration
 * labels from the localized strings, hands SleepTimer to the child TimerViewModel and flags which
 * of six fixed durations equals SleepTimer's current duration. strings must be assigned before
 * setup, because the labels read it. The view is notified only after the labels and flags are
 * filled, so it can bind to them right away.
 */
package com.renvolia.templateapp.viewmodel.fragment.sleeptimer

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import base.BaseViewModel.BaseView
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import java.util.concurrent.TimeUnit
import navigation.Navigator
import player.SleepTimer
import repository.AppRepository
import app.ChildViewModelLazy
import theme.PrimaryColor
import timer.TimerViewModel

class SleepTimerFragmentVM : BaseViewModel<SleepTimerFragmentVM.View>() {

    /**
     * Child view model created lazily through ChildViewModelLazy on first access; setup touches it
     * first and gives it SleepTimer.
     */
    val timerModel: TimerViewModel by ChildViewModelLazy(this, TimerViewModel::class)

    /**
     * Each selection flag pairs with the label below it. Both are filled only in setup, so before
     * that the flags hold no value and the label getters return null.
     */
    val fifteenMinSelected = MutableLiveData<Boolean>()
    fun getFifteenMinLabel() = fifteenMinLabel
    private var fifteenMinLabel: String? = null
    val thirtyMinSelected = MutableLiveData<Boolean>()
    fun getThirtyMinLabel() = thirtyMinLabel
    private var thirtyMinLabel: String? = null
    val fortyFiveMinSelected = MutableLiveData<Boolean>()
    fun getFortyFiveMinLabel() = fortyFiveMinLabel
    private var fortyFiveMinLabel: String? = null
    val oneHourSelected = MutableLiveData<Boolean>()
    fun getOneHourLabel() = oneHourLabel
    private var oneHourLabel: String? = null
    val twoHoursSelected = MutableLiveData<Boolean>()
    fun getTwoHoursLabel() = twoHoursLabel
    private var twoHoursLabel: String? = null
    val threeHoursSelected = MutableLiveData<Boolean>()
    fun getThreeHoursLabel() = threeHoursLabel
    private var threeHoursLabel: String? = null

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor

    fun getBackgroundColor() = backgroundColor
    private val backgroundColor = "#444444"

    override fun onCleared() {
        super.onCleared()
    }

    interface View : BaseView<SleepTimerFragmentVM>

    fun setup(navigator: Navigator?) {
        val feature = AppRepository.getFeatures(Startup.FeatureType.SLEEP_TIMER).firstOrNull()
        navigator?.setCurrentScreen(Navigator.Destination.SLEEP_TIMER, feature)

        /**
         * The numbers are fixed and only the units come from strings. For example, a minutes
         * string of "min" gives "15 min". The 1-hour label uses the singular hour string, while 2
         * and 3 use the plural.
         */
        fifteenMinLabel = "15 ${strings.sleep_timer_minutes}"
        thirtyMinLabel = "30 ${strings.sleep_timer_minutes}"
        fortyFiveMinLabel = "45 ${strings.sleep_timer_minutes}"
        oneHourLabel = "1 ${strings.sleep_timer_hour}"
        twoHoursLabel = "2 ${strings.sleep_timer_hours}"
        threeHoursLabel = "3 ${strings.sleep_timer_hours}"

        timerModel.setTimer(SleepTimer)
        val timer = SleepTimer
        val milliseconds = TimeUnit.MILLISECONDS
        val minutes = TimeUnit.MINUTES
        val hours = TimeUnit.HOURS
        // Flag the option that matches the currently set timer duration
        fifteenMinSelected.setValue(timer.duration == milliseconds.convert(15, minutes))
        /**
         * The match is exact in milliseconds: 30 minutes converts to 1,800,000, so only that
         * duration sets this flag. A duration equal to none of the six leaves every flag false.
         */
        thirtyMinSelected.setValue(timer.duration == milliseconds.convert(30, minutes))
        fortyFiveMinSelected.setValue(timer.duration == milliseconds.convert(45, minutes))
        oneHourSelected.setValue(timer.duration == milliseconds.convert(1, hours))
        twoHoursSelected.setValue(timer.duration == milliseconds.convert(2, hours))
        threeHoursSelected.setValue(timer.duration == milliseconds.convert(3, hours))

        getView()?.onViewModelReady(this)
    }
}
