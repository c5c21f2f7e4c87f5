package recorder

/**
 * Stand-in for the analytics backend (a remote service, not rebuilt): it keeps each event with
 * its params, in the order logged.
 */
object AnalyticsRecorder {

    class Entry(val name: String, val params: Map<String, String>)

    val events = mutableListOf<Entry>()

    fun record(name: String, params: Map<String, String>) {
        events.add(Entry(name, params))
    }

    /** Drops everything logged so far, as a new anonymous profile. */
    fun reset() {
        events.clear()
    }
}
