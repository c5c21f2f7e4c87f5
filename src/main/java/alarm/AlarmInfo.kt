package alarm
/**
 * An alarm: the station it plays and when, in epoch ms.
 */
class AlarmInfo(val stationId: String?, val timeMs: Long, private val enabled: Boolean) {

    fun isEnabled(): Boolean = enabled
}
