/*
 * Loads the tracks feed through JsonFeed and publishes it as one list, with the track playing now
 * first and then the items. currentNowPlaying holds the nowPlaying track alone, and clear empties
 * both.
 */
package com.renvolia.templateapp.core.tracks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.JsonFeed
import com.renvolia.templateapp.core.startup.map
import repository.FeedUpdate
import logging.Logger
import org.json.JSONObject
import repository.AppRepository

/**
 * The current station's tracks feed: the track playing now and those played before it.
 */
object TracksFeedRepo {

    var currentNowPlaying: NowPlaying? = null
        private set

    /**
     * Starts empty, so observers never see null.
     */
    private val tracks = MutableLiveData<List<NowPlaying>>(emptyList())

    fun getRecentlyPlayedPlusNowPlayingObservableList(): LiveData<List<NowPlaying>> = tracks

    fun load(url: String?) {
        JsonFeed.load("Tracks", url, R.raw.tracks, { JSONObject(it) }) { json, error ->
            if (json == null) {
                Logger.error(this, "Tracks feed failed", error?.message)
                return@load
            }
            currentNowPlaying = json.optJSONObject("nowPlaying")?.let { NowPlaying(it) }
            // Example: nowPlaying A and items B, C give A, B, C; no nowPlaying gives B, C. This is
            // set on the main thread, where JsonFeed runs the callback.
            tracks.value = listOfNotNull(currentNowPlaying) + (json.optJSONArray("items")?.map { NowPlaying(it) } ?: emptyList())
            // Sent after both values are set, so listeners read the new state.
            AppRepository.feedUpdated(FeedUpdate.TRACKS)
        }
    }

    fun clear() {
        currentNowPlaying = null
        tracks.value = emptyList()
    }
}
