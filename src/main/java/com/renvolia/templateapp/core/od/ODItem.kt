package com.renvolia.templateapp.core.od

import com.renvolia.templateapp.core.startup.Startup
import content.ContentModel

/**
 * One on-demand (podcast) episode of a feed, with the feature and feed it came from.
 */
class ODItem(
    val theId: String?,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val publishDate: String?,
    val publishDateMs: Long,
    val mediaUrl: String?,
    val mediaMimeType: String?,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed
) : ContentModel {

    /** The file name a download of this item is saved under. */
    val downloadTitle: String?
        get() = title?.replace(Regex("[^A-Za-z0-9 _-]"), "")

    class ODStream(mediaUrl: String, mediaMimeType: String, val persistPlaybackPosition: Boolean) :
        Startup.Stream(mediaUrl, mediaMimeType)
}
