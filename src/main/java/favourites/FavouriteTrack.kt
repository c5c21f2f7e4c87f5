package favourites

import com.renvolia.templateapp.core.tracks.TrackType
import org.json.JSONObject

/**
 * A track the user likes; equal when title and artist are.
 */
data class FavouriteTrack(override val title: String?, override val artist: String?) : TrackType {

    override val links: List<TrackType.Link>? get() = null

    fun toJson(): JSONObject = JSONObject().put("title", title).put("artist", artist)
}
