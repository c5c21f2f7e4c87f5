/*
 * Contract for starting and stopping recordings and managing RecordingListener registrations.
 */
package recording

interface RecordingController {
    fun startRecording(request: RecordingRequest)
    fun stopRecording()
    fun addListener(listener: RecordingListener)
    fun removeListener(listener: RecordingListener)
}
