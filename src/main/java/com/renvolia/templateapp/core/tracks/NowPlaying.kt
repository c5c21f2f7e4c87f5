/*
 * Reads one track from the tracks feed and serves it through the TrackType interface, whose title
 * and artist return the parsed title and artist fields.
 */
package com.renvolia.templateapp.core.tracks

import com.renvolia.templateapp.core.startup.str
import org.json.JSONObject

/**
 * A track of the tracks feed. trackType "spot" marks an advert.
 */
class NowPlaying(json: JSONObject) : TrackType {
    val trackTitle: String? = json.str("title")
    val trackArtist: String? = json.str("artist")
    val trackImageUrl: String? = json.str("imageUrl")
    val trackType: String? = json.str("type")
    override val links: List<TrackType.Link>? = TrackType.links(json)

    override val title: String?
        get() = trackTitle
    override val artist: String?
        get() = trackArtist

    /**
     * The first link of the type wins. The result is null when no link matches or the track has no
     * links, and links of an unknown type never match.
     */
    fun getLinkUrlForType(type: TrackType.LinkType): String? = links?.firstOrNull { it.type == type }?.url

    fun getLinkDescriptionForType(type: TrackType.LinkType): String? = links?.firstOrNull { it.type == type }?.description
}
