package analytics

class AnalyticsEvent(val event: Analytics.Event, val screen: Class<*>?) {
    val params: MutableMap<Analytics.Param, String> = mutableMapOf()
}

object EventFactory {

    /** An event raised from the given screen (null when no screen is shown), with no params yet. */
    fun create(event: Analytics.Event, screen: Class<*>?): AnalyticsEvent = AnalyticsEvent(event, screen)
}
