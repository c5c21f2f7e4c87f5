package playback

import base.BaseViewModel
import com.renvolia.templateapp.core.od.ODItem
import content.ContentModel
import downloads.ODDownloadManager

/**
 * Plays one on-demand item through the player it is bound to.
 */
class ODPlayerVM : BaseViewModel<Any>() {

    private var odItem: ODItem? = null
    private var player: Player? = null

    // The player takes one item at a time; the playlist and the download manager are not used.
    fun bind(odItem: ODItem, playlist: List<ODItem>, player: Player, downloadManager: ODDownloadManager) {
        this.odItem = odItem
        this.player = player
    }

    fun play() {
        odItem?.let { player?.play(it, ContentSource(SourceType.IP_OD)) }
    }

    /** True when the service is this item, or the same episode loaded again. */
    fun isPlayingService(service: ContentModel?): Boolean =
        service is ODItem && odItem?.let { it === service || (it.theId != null && it.theId == service.theId) } == true
}
