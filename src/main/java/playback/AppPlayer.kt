package playback

import app.playback.MediaSourceProvider
import app.playback.PlayerSelector
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import content.ContentModel
import media.MediaStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one player: it keeps the current item and source and tells the listeners when they
 * change; the engine under it, made by the selected player factory, plays the item's stream.
 */
object AppPlayer : Player {

    internal val engine = PlayerSelector.selectPlayer().createEngine()
    private val contentListeners = CopyOnWriteArrayList<ContentListener>()
    private val playerListeners = CopyOnWriteArrayList<PlayerListener>()

    private var item: ContentModel? = null
    private var source: ContentSource? = null

    init {
        Startup.onPlay = { play(it, ContentSource(SourceType.IP_STREAM)) }
    }

    override val playbackState: Int
        get() = if (engine.isPlaying) PlaybackStates.PLAYING else PlaybackStates.STOPPED

    fun getCurrentItem(): ContentModel? = item

    override fun play(content: ContentModel, source: ContentSource) {
        item = content
        this.source = source
        streamOf(content)?.let { engine.start(it) } ?: engine.stop()
        contentListeners.forEach {
            it.onSourceChanged(source)
            it.onItemChanged(content)
        }
        playerListeners.forEach { it.onContentChanged(content) }
    }

    /** A station plays its HQ stream, an on-demand item its media; anything else has none. */
    private fun streamOf(content: ContentModel): MediaStream? = when (content) {
        is Startup.Station -> MediaSourceProvider.createHqStream(content, null)
        is ODItem -> MediaSourceProvider.createOnDemandStream(content.mediaUrl, content.mediaMimeType, false, null)
        else -> null
    }

    // The item and source stay, so screens still show what was last played.
    override fun stop() {
        engine.stop()
    }

    // There is no expanded player view here to collapse.
    override fun handleBack(): Boolean = false

    override fun getCurrentSource(): ContentSource? = source

    override fun addListener(listener: ContentListener) {
        contentListeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: ContentListener) {
        contentListeners.remove(listener)
    }

    override fun addListener(listener: PlayerListener) {
        playerListeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: PlayerListener) {
        playerListeners.remove(listener)
    }
}
