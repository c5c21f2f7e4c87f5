package engine

/**
 * Stand-in for the audio engine under the app's player (the streaming SDK, not rebuilt): it makes
 * no sound; it keeps what it was given and whether it is playing.
 */
class AudioEngine {

    var isPlaying = false
        private set

    var content: Any? = null
        private set

    fun start(content: Any) {
        this.content = content
        isPlaying = true
    }

    fun stop() {
        isPlaying = false
    }
}
