/*
 * Keeps one observable post list per feature id, filled from the feature's first feed through
 * JsonFeed and sorted newest first. A screen may observe a slot before load fills it, because both
 * use the same slot. clear drops every slot.
 */
package com.renvolia.templateapp.core.social

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.JsonFeed
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.map
import org.json.JSONObject

/**
 * The posts of each social feature, newest first, by feature id.
 */
object SocialFeedRepo {

    private val items = HashMap<String, MutableLiveData<List<SocialItem>>>()

    fun getObservableSocialItemsForFeature(featureId: String): MutableLiveData<List<SocialItem>> =
        items.getOrPut(featureId) { MutableLiveData() }

    fun load(feature: Startup.Station.Feature, done: () -> Unit) {
        // With no id, nothing loads, yet done still runs.
        val data = getObservableSocialItemsForFeature(feature.id ?: return done())
        val feed = feature.feeds?.firstOrNull()
        // Posts without publishTime sort as 0, so they come last: times 500, null, 300 become 500,
        // 300, null.
        JsonFeed.load("Social : ${feature.title}", feed?.url, R.raw.social, { text ->
            JSONObject(text).getJSONArray("items").map { SocialItem(it) }.sortedByDescending { it.publishTime ?: 0 }
        }) { list, _ ->
            feed?.failed = list == null
            // On failure the slot keeps its earlier list.
            list?.let { data.value = it }
            done()
        }
    }

    fun clear() = items.clear()
}
