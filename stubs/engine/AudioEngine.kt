package engine

import media.MediaStream

/**
 * Stand-in for the audio engine under the app's player (the streaming SDK, not rebuilt): it makes
 * no sound; it keeps the stream it was given and whether it is playing.
 */
class AudioEngine {

    var isPlaying = false
        private set

    var stream: MediaStream? = null
        private set

    fun start(stream: MediaStream) {
        this.stream = stream
        isPlaying = true
    }

    fun stop() {
        isPlaying = false
    }
}
