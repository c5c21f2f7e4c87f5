/*
 * Callback interface receiving RecordingEvent notifications.
 */
package recording

interface RecordingListener {
    fun onRecordingEvent(evt: RecordingEvent)
}
