package com.renvolia.framework.alarm

import alarm.AlarmInfo
import alarm.AlarmListener
import alarm.AlarmRepository

/**
 * Sets or cancels the app's one alarm and tells the registered view models.
 */
object Alarm {

    private val listeners = ArrayList<AlarmListener>()

    fun addViewModel(listener: AlarmListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeViewModel(listener: AlarmListener) {
        listeners.remove(listener)
    }

    /** Stores the alarm; an enabled one is reported as set, any other as canceled. */
    fun set(alarm: AlarmInfo) {
        AlarmRepository.setAlarm(alarm)
        listeners.toList().forEach { if (alarm.isEnabled()) it.onAlarmSet(alarm) else it.onAlarmCanceled(alarm) }
    }
}
