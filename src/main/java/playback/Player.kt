package playback

import content.ContentModel

/**
 * What the screens play through and read from; the app's player is [AppPlayer], and an
 * activity's FragmentHost hands it out.
 */
interface Player {

    /** One of [PlaybackStates]' values. */
    val playbackState: Int

    fun play(content: ContentModel, source: ContentSource)

    fun stop()

    /** True when the player used the back press. */
    fun handleBack(): Boolean

    fun getCurrentSource(): ContentSource?

    fun addListener(listener: ContentListener)

    fun removeListener(listener: ContentListener)

    fun addListener(listener: PlayerListener)

    fun removeListener(listener: PlayerListener)
}
