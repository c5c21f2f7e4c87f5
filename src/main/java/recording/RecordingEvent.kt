/*
 * Recording notification carrying its type, the request it belongs to if any, and optional Bundle
 * data.
 */
package recording

import android.os.Bundle

class RecordingEvent(
    val event: RecordingEventType,
    val request: RecordingRequest?,
    val data: Bundle? = null
) {

    /**
     * Permission outcomes and recording stages, each holding a private Int code from 0 to 5.
     */
    enum class RecordingEventType(private val state: Int) {
        PERMISSION_GRANTED(0),
        PERMISSION_DENIED(1),
        RECORDING_STARTED(2),
        RECORDING_PROGRESS(3),
        RECORDING_STOPPED(4),
        RECORDING_FAILED(5)
    }

    companion object
}
