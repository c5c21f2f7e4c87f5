package playback
import content.ContentModel

/**
 * Gives the item the player has loaded.
 */
class ServiceRegistry private constructor() {

    fun getCurrentService(): ContentModel? = AppPlayer.getCurrentItem()

    companion object {
        val instance = ServiceRegistry()
    }
}
