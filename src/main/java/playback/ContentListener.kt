/*
 * Receives the player's new source and item; AppPlayer reports the source first.
 */
package playback

import content.ContentModel

interface ContentListener {
    fun onSourceChanged(source: ContentSource?)
    fun onItemChanged(model: ContentModel?)
}
