/*
 * Callbacks run when an AlarmInfo is set or cancelled.
 */
package alarm
interface AlarmListener {
    fun onAlarmSet(alarm: AlarmInfo)
    fun onAlarmCanceled(canceledAlarm: AlarmInfo)
}
