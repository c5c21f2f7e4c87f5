/*
 * Tests the feed repositories against FeedServer, which serves the startup configuration and the
 * feed bodies. A test can replace a body through feeds.bodies before start() loads the startup.
 * Loading runs in the background, so each test waits with feeds.await for a repository's LiveData
 * or getter to fill before it checks order, the current item and links. The track, schedule,
 * YouTube and social feeds each get a test, as does the favourites manager; tearDown closes the
 * server.
 */
package com.renvolia.templateapp.core

import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import favourites.FavouriteTrack
import favourites.FavouritesManager
import herostate.HeroState
import herostate.HeroStateRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import repository.AppRepository
import testdata.FeedServer

@RunWith(RobolectricTestRunner::class)
class FeedReposTest {

    /**
     * A new server for each test, closed in tearDown.
     */
    private val feeds = FeedServer()

    @After
    fun tearDown() = feeds.close()

    private fun start() {
        feeds.loadStartup()
    }

    @Test
    fun tracksPutNowPlayingFirst() {
        start()
        // Three items: the now playing track plus two recently played.
        feeds.await { TracksFeedRepo.getRecentlyPlayedPlusNowPlayingObservableList().value?.size == 3 }
        val tracks = TracksFeedRepo.getRecentlyPlayedPlusNowPlayingObservableList().value!!
        // Now playing comes first, then the recently played tracks in feed order.
        assertEquals(listOf("Now Song", "Earlier Song", "First Song"), tracks.map { it.title })
        val now = TracksFeedRepo.currentNowPlaying!!
        assertEquals("spot", now.trackType)
        assertEquals("tel:+15550001", now.getLinkUrlForType(TrackType.LinkType.TEL))
        // A link type the track lacks gives null, not an empty string.
        assertEquals(null, now.getLinkUrlForType(TrackType.LinkType.SMS))
    }

    @Test
    fun scheduleGivesTheCurrentShowAndADaysEpisodes() {
        val now = System.currentTimeMillis()
        val hour = 3_600_000L
        // Times are relative to now: "On air" started an hour ago and ends in an hour, "Later"
        // starts in an hour, and "Next week" is 170 hours ahead, so it always falls on another day
        // of the year.
        feeds.bodies["schedule.json"] = """{"items": [
            {"title": "Later", "start": ${now + hour}, "end": ${now + 2 * hour}},
            {"title": "On air", "start": ${now - hour}, "end": ${now + hour}},
            {"title": "Next week", "start": ${now + 170 * hour}, "end": ${now + 171 * hour}}]}"""
        start()
        feeds.await { ScheduleFeedRepo.getCurrentShow() != null }
        val show = ScheduleFeedRepo.getCurrentShow()!!
        assertEquals("On air", show.title)
        // "Later" may fall on the next day when the test runs late in the day, so only "On air"
        // and "Next week" are checked.
        val day = ScheduleFeedRepo.getEpisodesForDay(show.dayOfTheYear).map { it.title }
        assertTrue("On air" in day)
        assertFalse("Next week" in day)
        // Tracks and a show on air make the hero show both.
        feeds.await { TracksFeedRepo.currentNowPlaying != null }
        assertEquals(HeroState.STATE_ONE, HeroStateRepository.getHeroState())
    }

    @Test
    fun youTubeAndSocialItemsArriveNewestFirstByFeature() {
        start()
        feeds.await { SocialFeedRepo.getObservableSocialItemsForFeature("one-social").value?.isNotEmpty() == true }
        // Social items for the feature come newest first.
        assertEquals(listOf("newer", "older"), SocialFeedRepo.getObservableSocialItemsForFeature("one-social").value!!.map { it.text })

        var done = false
        // Items are stored under "one-yt" and carry "one-videos" as their feature, as the checks
        // below show.
        AppRepository.loadYouTubeItems("one", "one-videos", "one-yt") { done = true }
        feeds.await { done }
        val clips = YouTubeFeedRepo.getSortedYouTubeItemsFor("one-yt")!!.value!!
        assertEquals(listOf("New clip", "Old clip"), clips.map { it.title })
        assertEquals("one-videos", clips[0].feature?.id)

        // On refresh the body no longer parses.
        feeds.bodies["social.json"] = "not json"
        done = false
        AppRepository.refreshSocialFeed("one", "one-social") { done = true }
        feeds.await { done }
        // The failed refresh still calls back and leaves the two earlier items in place.
        assertEquals(2, SocialFeedRepo.getObservableSocialItemsForFeature("one-social").value!!.size)
    }

    @Test
    fun togglingAFavouriteAddsAndRemovesIt() {
        val heard = ArrayList<List<FavouriteTrack>>()
        // Records every list the observer is given, including the value current when it is added.
        val observer = Observer<List<FavouriteTrack>> { heard.add(it) }
        FavouritesManager.addObserver(observer)
        val track = FavouriteTrack("Song", "Band")
        // Built but not set up; it is only passed to toggleFavourite.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).get()
        var stored = false
        // The callback receives whether the track was stored.
        FavouritesManager.toggleFavourite(activity, track) { stored = it }
        assertTrue(stored && FavouritesManager.isFavourite(track))
        FavouritesManager.toggleFavourite(activity, track) { stored = it }
        assertFalse(FavouritesManager.isFavourite(track))
        // An empty list on adding the observer, then one list after each toggle.
        assertEquals(listOf(emptyList(), listOf(track), emptyList<FavouriteTrack>()), heard)
        // Removed so later tests do not add to heard.
        FavouritesManager.removeObserver(observer)
    }
}
