/*
 * Reads one video from a YouTube feed's JSON, keeping the feature and feed it came from.
 * publishTime is 0 when absent, so such videos sort last.
 */
package com.renvolia.templateapp.core.youtube

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.str
import org.json.JSONObject

/**
 * One video of a YouTube feed.
 */
class YouTubeItem(json: JSONObject, val feature: Startup.Station.Feature?, val feed: Startup.Station.Feed?) {
    val videoId: String? = json.str("videoId")
    val title: String? = json.str("title")
    val imageUrl: String? = json.str("imageUrl")
    val publishTime: Long = json.optLong("publishTime")
}
