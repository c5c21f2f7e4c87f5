package playback

object PlaybackStates {
    const val STOPPED = 0
    const val PLAYING = 1

    /** Whether the state is playing. */
    fun from(state: Int): Boolean = state == PLAYING
}
