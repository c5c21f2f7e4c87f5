/*
 * Builds the alarm page in code, a checkbox above a time picker with OK and cancel buttons, seeded
 * from the stored alarm. The buttons call the view model's settings listener. onDone writes the
 * alarm for the current station and finishes the screen. onCreate gives the view model the style
 * and strings and attaches this screen before bindView.
 */
package com.renvolia.templateapp.view.activity.alarmsettings

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TimePicker
import com.renvolia.framework.alarm.Alarm
import com.renvolia.framework.fragments.FragmentNavigator
import com.renvolia.framework.mvvvm.ActivityAIMViewModelLazy
import com.renvolia.templateapp.view.activity.PageActivity
import com.renvolia.templateapp.viewmodel.activity.alarmsettings.AlarmSettingsActivityVM
import alarm.AlarmInfo
import repository.AppRepository
import resources.FragmentIds
import alarm.AlarmRepository
import java.util.Calendar

/**
 * The alarm page: whether the alarm is on and its time, for the current station. Done sets the
 * alarm and closes the screen; cancel closes it.
 */
class AlarmSettingsActivity : PageActivity(), AlarmSettingsActivityVM.View {

    private val viewModel: AlarmSettingsActivityVM by ActivityAIMViewModelLazy(
        this,
        AlarmSettingsActivityVM::class,
        null
    ) { defaultViewModelProviderFactory }
    private val fragmentNavigator = FragmentNavigator(this, 1, FragmentIds.container)
    private lateinit var enabled: CheckBox
    private lateinit var picker: TimePicker

    override fun onDone() {
        // Today's date with the picker's hour and minute and seconds at 0; picking 07:30 gives
        // today at 07:30:00.
        val at = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, picker.hour)
            set(Calendar.MINUTE, picker.minute)
            set(Calendar.SECOND, 0)
        }
        // The checkbox state is passed along with the time, so an unchecked box still carries the
        // picked time.
        Alarm.set(AlarmInfo(AppRepository.getCurrentStation()?.stationId, at.timeInMillis, enabled.isChecked))
        finish()
    }

    override fun setupMediaRouter() {
        val strings = AppRepository.getStrings()
        val alarm = AlarmRepository.currentAlarm()
        // An enabled alarm seeds the picker with its time; otherwise the picker starts at the
        // current time.
        val at = Calendar.getInstance().apply { if (alarm.isEnabled()) timeInMillis = alarm.timeMs }
        enabled = CheckBox(this).apply { text = strings.alarm_page_title; isChecked = alarm.isEnabled() }
        picker = TimePicker(this).apply { hour = at.get(Calendar.HOUR_OF_DAY); minute = at.get(Calendar.MINUTE) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(enabled)
            addView(picker)
            addView(Button(context).apply {
                text = strings.ok
                // Both buttons go through the view model's listener; while it is null, a tap does
                // nothing.
                setOnClickListener { viewModel.settingsBinder.listener?.onComplete() }
            })
            addView(Button(context).apply {
                text = strings.cancel
                setOnClickListener { viewModel.settingsBinder.listener?.onBackPressed() }
            })
        })
    }

    override fun getNavigator(): FragmentNavigator = fragmentNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is left untouched when creation is skipped.
        if (shouldSkipCreate()) return

        with(viewModel) {
            // Style and strings are set before attach and bindView run.
            style = AppRepository.getStyle()
            strings = AppRepository.getStrings()
            attach(this@AlarmSettingsActivity)
            bindView()
        }
    }
}
