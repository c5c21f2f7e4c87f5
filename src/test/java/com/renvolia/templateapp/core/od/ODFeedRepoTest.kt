/*
 * Tests ODFeedRepo, the store of on-demand podcast items, against FeedServer's startup.json and
 * podcast.xml. startup() parses the served configuration, and feed() picks the first feed of the
 * first station's first ON_DEMAND feature. init fills the repository from the configured feeds;
 * tests wait on the result with feeds.await, then check item order, registry entries, how feeds
 * are split between startup and deferred loading, and the failed flag. tearDown clears the
 * repository and runs the main looper so no values leak into the next test.
 */
package com.renvolia.templateapp.core.od

import android.os.Looper
import com.renvolia.templateapp.core.startup.Startup
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import registry.ODItemRegistry
import testdata.FeedServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ODFeedRepoTest {

    private val feeds = FeedServer()

    /**
     * Fetches the served startup.json over HTTP, so changes to feeds.bodies take effect.
     */
    private fun startup() = Startup(JSONObject(URL(feeds.url("/startup.json")).readText()))

    /**
     * Each !! throws if the station, the feature or its feeds are missing.
     */
    private fun feed(startup: Startup) = startup.stations!![0].getFeatureByType(Startup.FeatureType.ON_DEMAND)!![0].feeds!![0]

    @After
    fun tearDown() {
        ODFeedRepo.clearDown()
        // Runs clearDown's posted values, so the next test's posts reach LiveData.
        shadowOf(Looper.getMainLooper()).idle()
        feeds.close()
    }

    @Test
    fun initLoadsThePodcastFeedPerFeedAndFeatureNewestFirst() {
        val startup = startup()
        ODFeedRepo.init(startup)
        // The bundled copy loads first; the latest podcast follows the network load.
        feeds.await { ODFeedRepo.getLatestPodcast()?.theId == "ep-3" }

        // The per-feature list keeps feed order, while the sorted list is newest first.
        assertEquals(listOf("ep-1", "ep-3", "ep-2"), ODFeedRepo.getODItemsForFeature("one-od").map { it.theId })
        assertEquals(listOf("ep-3", "ep-2", "ep-1"), ODFeedRepo.getSortedODItemsForFeature("one-od").map { it.theId })
        assertEquals(3, ODFeedRepo.getODItems().size)
        // The registry is keyed by item id, and each item knows its feature and feed.
        val item = ODItemRegistry.get("ep-1")!!
        assertEquals("one-od" to "one-pod", item.feature.id to item.feed.id)
        assertEquals("https://media.example/ep1.mp3" to "audio/mpeg", item.mediaUrl to item.mediaMimeType)
        // The item's own image wins; one without takes the channel's.
        assertEquals("https://img.example/show.png", item.imageUrl)
        assertEquals("https://img.example/ep3.png", ODItemRegistry.get("ep-3")!!.imageUrl)
        // Publish dates are held as epoch milliseconds.
        assertEquals(1704096000000L, item.publishDateMs)
        assertFalse(feed(startup).failed)
    }

    @Test
    fun eachFeatureLoadsItsOwnCountOfFeedsAtStartup() {
        val json = JSONObject(URL(feeds.url("/startup.json")).readText())
        // Adds a second on-demand feature with two feeds, of which it asks for one to load at
        // startup.
        json.getJSONArray("stations").getJSONObject(0).getJSONArray("features").put(JSONObject("""{"id": "talks-od",
            "type": "ON_DEMAND", "numFeedsToLoadAtStartup": 1, "feeds": [{"id": "talks-pod", "url": "${feeds.url("/podcast.xml")}"},
            {"id": "talks-more", "url": "${feeds.url("/podcast.xml")}"}]}"""))
        ODFeedRepo.init(Startup(json))

        // "one-od" adds its one feed and the new feature only its first, in feature order.
        assertEquals(listOf("one-pod", "talks-pod"), ODFeedRepo.getStartupFeedsForStation("one")!!.map { it.feed.id })
        // The feed left over from the count goes to the deferred list.
        assertEquals(listOf("talks-more"), ODFeedRepo.getStartupDeferredFeedsForStation("one")!!.map { it.feed.id })
    }

    @Test
    fun aFailingFeedIsMarkedFailedAndKeepsItsBundledCopy() {
        // Points the feed at a path the server does not serve, so the network load fails.
        feeds.bodies["startup.json"] = URL(feeds.url("/startup.json")).readText().replace("podcast.xml", "missing.xml")
        val startup = startup()
        ODFeedRepo.init(startup)
        // Waits until the failure is recorded on the feed itself.
        feeds.await { feed(startup).failed }

        // After the failure, only the bundled item remains.
        assertEquals(listOf("bundled-1"), ODFeedRepo.getODItemsForFeature("one-od").map { it.theId })
    }
}
