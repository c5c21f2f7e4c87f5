/*
 * Drives HeroSlideManager with feeds served by FeedServer. The slide list follows both the hero
 * state and the home feature, and the call, email and SMS actions start the expected intents.
 * Switching to HOME2, and then changing station, rereads the slides. Feeds load one after another,
 * so drain queues one extra load and waits for it; that way every earlier load has finished before
 * the assertions and before teardown.
 */
package app.home

import android.app.Activity
import android.content.Intent
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.JsonFeed
import herostate.HeroState
import herostate.HeroStateRepository
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AppRepository
import testdata.FeedServer

@RunWith(RobolectricTestRunner::class)
class HeroSlideManagerTest {

    private val feeds = FeedServer()

    /** Station one's home holds NOW_PLAYING_THEME_2 and IMAGE_THEME_1; its now playing is a spot. */
    @Before
    fun setUp() {
        feeds.loadStartup()
        drain()
    }

    /** The feeds load one after another: this waits for those already asked for. */
    private fun drain() {
        var done = false
        // The tracks data and its mapping are not used; the callback firing is the only signal
        // that matters.
        JsonFeed.load("drain", null, R.raw.tracks, { it }) { _, _ -> done = true }
        feeds.await { done }
    }

    @After
    fun tearDown() {
        // Drains before closing, so no load still in flight reaches a closed server.
        drain()
        feeds.close()
    }

    /**
     * Reads the types of the current slides; it throws if the LiveData holds no value yet.
     */
    private fun types() = HeroSlideManager.getHeroSlidesLiveData().value!!.map { it.type }

    @Test
    fun followsTheHeroStateWithTheHomeFeaturesSlides() {
        // After init and observe, the manager follows HeroStateRepository, and each setState below
        // changes the slides before the next line runs.
        HeroSlideManager.init()
        HeroSlideManager.observe()
        HeroStateRepository.setState(HeroState.STATE_TWO)
        assertEquals(listOf(HeroType.NOW_PLAYING_THEME_2, HeroType.IMAGE_THEME_1), types())
        // The station metadata slide goes, so a default slide leads.
        HeroStateRepository.setState(HeroState.STATE_FOUR)
        assertEquals(listOf(HeroType.DEFAULT_THEME_2, HeroType.IMAGE_THEME_1), types())
        HeroStateRepository.setState(HeroState.STATE_UNKNOWN)
        assertEquals(listOf(HeroType.DEFAULT_THEME_2), types())
    }

    @Test
    fun optionsOpenCallEmailAndSms() {
        // These are the first two hero slides of the station's home feature: the now-playing spot
        // and the image slide.
        val (spot, image) = AppRepository.getHeroSlides()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun opened() = shadowOf(activity).nextStartedActivity

        // The spot's own TEL link and its label; it has no email link, so the station's is used.
        assertEquals("Call", HeroSlideManager.getCallLabel(spot))
        HeroSlideManager.getCallAction(spot)!!.dial(activity)
        assertEquals("+15550001", opened().data.schemeSpecificPart)
        // An empty label is expected when the spot has no email link of its own.
        assertEquals("", HeroSlideManager.getEmailLabel(spot))
        HeroSlideManager.getEmailAction(spot)!!.send(activity)
        assertArrayEquals(arrayOf("studio@one.example"), opened().getStringArrayExtra(Intent.EXTRA_EMAIL))

        assertEquals("Text us", HeroSlideManager.getSmsLabel(image))
        // The second argument is null; the check is that the intent is SENDTO with an smsto
        // address.
        HeroSlideManager.getSmsAction(image)!!.sendMessage(activity, null)
        opened().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("smsto", it.data.scheme)
            assertEquals("+100000011", it.data.schemeSpecificPart)
        }
        HeroSlideManager.getCallAction(image)!!.dial(activity)
        assertEquals("+100000001", opened().data.schemeSpecificPart)
    }

    @Test
    fun home2KeepsOnlyItsOwnTypesAndAStationChangeRereadsTheHomeFeature() {
        HeroStateRepository.setState(HeroState.STATE_TWO)
        HeroSlideManager.setFeatureType(FeatureType.HOME2)
        assertEquals(listOf(HeroType.DEFAULT_THEME_2), types())

        AppRepository.changeStation("two") {}
        // reset makes the manager read the feature again for the station just changed to.
        HeroSlideManager.instance.reset()
        // Station two's HOME2 has no slides and so no now-playing one.
        assertEquals(listOf(HeroType.DEFAULT_THEME_1), types())
    }
}
