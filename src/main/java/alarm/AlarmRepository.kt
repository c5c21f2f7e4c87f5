package alarm

/**
 * The alarm that is set, or a disabled one.
 */
object AlarmRepository {

    private var alarm = AlarmInfo(null, 0, false)

    fun currentAlarm(): AlarmInfo = alarm

    fun setAlarm(alarm: AlarmInfo) {
        this.alarm = alarm
    }
}
