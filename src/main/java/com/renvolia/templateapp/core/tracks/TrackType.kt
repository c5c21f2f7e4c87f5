/*
 * Declares what every track offers, title, artist and links, with a shared parser for the links
 * array.
 */
package com.renvolia.templateapp.core.tracks

import com.renvolia.templateapp.core.startup.enum
import com.renvolia.templateapp.core.startup.map
import com.renvolia.templateapp.core.startup.str
import org.json.JSONObject

/**
 * A track: the one playing, one played before, or a favourite.
 */
interface TrackType {

    enum class LinkType { TEL, EMAIL, SMS, WEB }

    class Link(val type: LinkType?, val url: String?, val description: String?)

    val title: String?
    val artist: String?
    val links: List<Link>?

    companion object {
        /**
         * Null when there's no links array; a link whose type name is unknown keeps a null type.
         */
        fun links(json: JSONObject): List<Link>? =
            json.optJSONArray("links")?.map { Link(it.enum<LinkType>("type"), it.str("url"), it.str("description")) }
    }
}
