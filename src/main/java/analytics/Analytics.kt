package analytics

import recorder.AnalyticsRecorder

/**
 * Sends the app's events to the analytics backend.
 */
class Analytics {

    enum class Event {
        EXTERNAL_NAVIGATION,
        CONTACT_EMAIL_SENT,
        CONTACT_CALL_SENT,
        CONTACT_SEND_SMS_SENT,
        CONTACT_WHATS_APP_SENT
    }

    enum class Param {
        EXTERNAL_URL,
        STATION_NAME
    }

    /** Forgets the user: the backend starts a new anonymous profile. */
    fun reset() {
        AnalyticsRecorder.reset()
    }

    companion object {

        fun track(event: AnalyticsEvent) {
            val params = event.params.entries.associate { it.key.name.lowercase() to it.value }.toMutableMap()
            event.screen?.let { params["screen"] = it.simpleName }
            AnalyticsRecorder.record(event.event.name.lowercase(), params)
        }
    }
}
