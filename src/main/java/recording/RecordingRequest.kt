package recording

import android.media.MediaRecorder
import permission.PermissionRationale

/**
 * Defaults record mono AMR-NB audio into 3GP for 20000 ms (20 * 1000) and recalculate progress
 * every 100 ms. content and permissionRationalText have no defaults and must be passed.
 */
class RecordingRequest(
    var outPutFileName: String = "microphone_recording",
    var outputFormat: Int =
        MediaRecorder.OutputFormat.THREE_GPP,
    var audioEncoder: Int =
        MediaRecorder.AudioEncoder.AMR_NB,
    var numberOfChannels: Int = 1,
    var sampleRate: Int = 44100, // Sample rate in Hz
    var encodingBitRate: Int = 384000,  // Bit rate in bps
    var content : RecordingContent, // media where to save the recording
    val permissionRationalText: PermissionRationale, // rationale to display if requesting permission is required
    val durationMs: Long = 20 * 1000, // duration in ms
    val progressUpdateInterval: Long = 100, // how often progress is calculated in ms
    val startRecordingFollowingPermission: Boolean = false
) {

    override fun toString(): String {
        return "AIMLocationRequest()"
    }

    companion object
}
