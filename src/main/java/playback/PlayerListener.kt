/*
 * Hears of player errors and of the content the player switches to.
 */
package playback
import content.ContentModel

interface PlayerListener {
    fun onPlayerError(playerError: PlayerError)
    fun onContentChanged(contentModel: ContentModel)
}
