/*
 * load stores the episodes sorted by start and reports the update through AppRepository. Progress
 * ticks every 10 s on the main looper while at least one observer is registered, and start and
 * stop calls must be paired to keep the count right.
 */
package com.renvolia.templateapp.core.schedule

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.JsonFeed
import com.renvolia.templateapp.core.startup.map
import repository.FeedUpdate
import logging.Logger
import org.json.JSONObject
import repository.AppRepository

/**
 * The current station's schedule, and the progress of the show on air in percent.
 */
object ScheduleFeedRepo {

    private var episodes: List<Episode> = emptyList()
    private val progress = MutableLiveData<Int>()
    private var observers = 0
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val tick = object : Runnable {
        override fun run() {
            // For example, with a 10:00–12:00 show at 11:00, the progress is 3,600,000 × 100 /
            // 7,200,000 = 50. With no current show the value is left as it was, and the tick still
            // reschedules.
            getCurrentShow()?.let { progress.value = ((System.currentTimeMillis() - it.start) * 100 / (it.end - it.start)).toInt() }
            handler.postDelayed(this, 10_000)
        }
    }

    fun getCurrentShow(): Episode? {
        val now = System.currentTimeMillis()
        return episodes.firstOrNull { now >= it.start && now < it.end }
    }

    fun getEpisodesForDay(day: Int): List<Episode> = episodes.filter { it.dayOfTheYear == day }

    fun startObservingCurrentEpisodeProgress(observer: Observer<Int>) {
        progress.observeForever(observer)
        // The first observer runs the tick at once, and every later tick is posted 10 s after the
        // last.
        if (observers++ == 0) tick.run()
    }

    fun stopObservingCurrentEpisodeProgress(observer: Observer<Int>) {
        progress.removeObserver(observer)
        // When the last observer leaves, the pending tick is removed, which ends the rescheduling.
        if (--observers == 0) handler.removeCallbacks(tick)
    }

    fun load(url: String?) {
        JsonFeed.load("Schedule", url, R.raw.schedule, { JSONObject(it).getJSONArray("items").map { e -> Episode(e) } }) { list, error ->
            if (list == null) {
                Logger.error(this, "Schedule feed failed", error?.message)
                // On failure the previous episodes are kept.
                return@load
            }
            // Sorted by start, so getCurrentShow picks the earliest-starting episode when two
            // overlap now.
            episodes = list.sortedBy { it.start }
            AppRepository.feedUpdated(FeedUpdate.SCHEDULE)
        }
    }

    fun clear() {
        // Doesn't stop a running tick; with no episodes left, the tick leaves the progress value
        // unchanged.
        episodes = emptyList()
    }
}
