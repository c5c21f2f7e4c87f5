package recording

/**
 *  Config class for the Media Recorder module
 *
 */
open class RecordingConfig {
    /**
     * The empty companion lets other modules declare companion extension functions.
     */
    companion object
}
