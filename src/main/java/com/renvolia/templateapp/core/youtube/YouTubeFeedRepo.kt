package com.renvolia.templateapp.core.youtube

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.JsonFeed
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.map
import org.json.JSONObject

/**
 * The videos of each YouTube feed, newest first, by feed id.
 */
object YouTubeFeedRepo {

    private val items = HashMap<String, MutableLiveData<List<YouTubeItem>>>()

    /** The feed's slot, made on first ask, so a screen opened before the load follows it. */
    fun getSortedYouTubeItemsFor(feedId: String): MutableLiveData<List<YouTubeItem>>? =
        items.getOrPut(feedId) { MutableLiveData() }

    fun load(feature: Startup.Station.Feature, feed: Startup.Station.Feed, done: () -> Unit) {
        val id = feed.id ?: return done()
        val data = items.getOrPut(id) { MutableLiveData() }
        JsonFeed.load("YouTube : ${feed.title}", feed.url, -1, { text ->
            JSONObject(text).getJSONArray("items").map { YouTubeItem(it, feature, feed) }.sortedByDescending { it.publishTime }
        }) { list, _ ->
            feed.failed = list == null
            list?.let { data.value = it }
            done()
        }
    }

    fun clear() = items.clear()
}
