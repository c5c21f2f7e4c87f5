package analytics
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import repository.AppRepository
import playback.ServiceRegistry

/**
 * What the player is playing, as the screens and search read it: its mode, content type and
 * source follow the item the player has loaded.
 */
object PlayerAnalytics {

    enum class Mode { STATIONS, TRACK }

    enum class Source { YOUTUBE }

    enum class ContentType { ON_DEMAND_EPISODE, RSS }

    enum class Section(private val type: Startup.FeatureType) {
        STATIONS(Startup.FeatureType.STATIONS),
        ON_DEMAND(Startup.FeatureType.ON_DEMAND),
        TRACKS(Startup.FeatureType.TRACK);

        val features: List<Startup.Station.Feature>
            get() = AppRepository.getFeatures(type)
    }

    private var stationId: String? = null
    private var section: Section? = null

    fun setStation(stationId: String) {
        this.stationId = stationId
    }

    fun getMode(): Mode? = if (ServiceRegistry.instance.getCurrentService() is Startup.Station) Mode.STATIONS else null

    /** The stations for the login filter, the one last set first. */
    fun getStations(filter: Boolean): List<Startup.Station> =
        AppRepository.getStations(filter).sortedBy { it.stationId != stationId }

    fun getNowPlaying(): List<NowPlaying> = listOfNotNull(TracksFeedRepo.currentNowPlaying)

    // Nothing plays YouTube items through the player, so there is no YouTube source.
    fun playbackSource(): Source? = null

    fun youTubeItems(): List<YouTubeItem> = emptyList()

    fun contentType(): ContentType? =
        if (ServiceRegistry.instance.getCurrentService() is ODItem) ContentType.ON_DEMAND_EPISODE else null

    fun selectSection(section: Section?) {
        this.section = section
    }

    fun getItemCount(section: Section): Int = section.features.size
}
