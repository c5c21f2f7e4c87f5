/*
 * Tests how the repository singleton loads the startup configuration from the test feed server,
 * and what its station members answer afterwards. The load helper wraps the callback-based
 * AppRepository.load and blocks on the server's await until the callback fires. It returns the
 * error passed to the callback, so null means success. The tests cover a good load, fallback to
 * the bundled file, a malformed body that leaves the earlier configuration in place, a station
 * change, and a saved station being reopened.
 */
package repository

import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.styles.Styles
import herostate.HeroState
import herostate.HeroStateRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stations.RecentStations
import testdata.FeedServer

@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {

    private val feeds = FeedServer()

    @After
    fun tearDown() = feeds.close()

    private fun load(url: String): Throwable? {
        // Wrapping the value in Result separates a callback that has not run (null) from one that
        // ran with a null error.
        var result: Result<Throwable?>? = null
        AppRepository.load(feeds.context, url) { result = Result.success(it) }
        feeds.await { result != null }
        return result!!.getOrNull()
    }

    @Test
    fun loadsTheConfigurationFromTheServer() {
        assertNull(load(feeds.url("/startup.json")))
        // The recorded request path confirms that the repository fetched exactly the given URL.
        assertEquals("/startup.json", feeds.server.takeRequest().path)
        assertEquals(listOf("one", "two"), AppRepository.stations().map { it.stationId })
        assertEquals("one", AppRepository.getCurrentStation()?.stationId)
        // In the served configuration, the feed URL resolves to this test server.
        assertEquals(feeds.url("/tracks.json"), AppRepository.getFeatures(FeatureType.TRACK).single().feeds?.single()?.url)
        assertEquals(Styles.StyleType.DARK, AppRepository.getStyle().type)
        assertEquals("Call the studio", LanguagesFeedRepo.strings.options_menu_call_studio)
        assertEquals(FeatureType.HOME, AppRepository.getHomeFeature()?.type)
        assertEquals(2, AppRepository.getHeroSlides().size)
    }

    @Test
    fun usesTheBundledFileWhenTheServerIsDown() {
        val url = feeds.url("/startup.json")
        // With the server closed first, the fetch fails, yet load reports no error. The feed URL
        // then comes from the bundled copy and is fixed rather than the server's.
        feeds.close()
        assertNull(load(url))
        assertEquals(2, AppRepository.stations().size)
        assertEquals("http://localhost:8080/tracks.json", AppRepository.getFeatures(FeatureType.TRACK).single().feeds?.single()?.url)
    }

    @Test
    fun keepsThePreviousConfigurationWhenTheBodyIsMalformed() {
        assertNull(load(feeds.url("/startup.json")))
        // The truncated body makes load return an error, while the two stations and the first
        // station's name from the earlier load remain.
        feeds.bodies["broken.json"] = "{\"stations\": [ {"
        assertNotNull(load(feeds.url("/broken.json")))
        assertEquals(2, AppRepository.stations().size)
        assertEquals("Radio One", AppRepository.getCurrentStation()?.name)
    }

    @Test
    fun changingStationChangesWhatTheStationMembersAnswer() {
        assertNull(load(feeds.url("/startup.json")))
        // Setting the hero state first shows that changeStation resets it to unknown.
        HeroStateRepository.setState(HeroState.STATE_ONE)
        // error starts non-null, so the null assertion proves the callback ran and passed null.
        var error: Throwable? = Exception()
        AppRepository.changeStation("two") { error = it }
        assertNull(error)
        assertEquals(HeroState.STATE_UNKNOWN, HeroStateRepository.getHeroState())
        assertEquals("two", AppRepository.getCurrentStation()?.stationId)
        assertEquals("+200000002", AppRepository.getTelephone())
        assertEquals(FeatureType.HOME2, AppRepository.getHomeFeature()?.type)
        assertTrue(AppRepository.getFeatures(FeatureType.SCHEDULE).isEmpty())
        assertEquals("two", RecentStations.ids().first())
        assertEquals("two", RecentStations.currentStation()?.stationId)
        assertFalse(AppRepository.hasSavedStation())

        // An unknown id reports an error and leaves station two as the current station.
        AppRepository.changeStation("none") { error = it }
        assertNotNull(error)
        assertEquals("two", AppRepository.getCurrentStation()?.stationId)
    }

    @Test
    fun aSavedStationIsReopenedAndLoginRulesFilter() {
        assertNull(load(feeds.url("/startup.json")))
        RecentStations.add("two")
        assertTrue(AppRepository.hasSavedStation())
        assertEquals("two", AppRepository.getStationId())
        // getStations(false) leaves out the second station while true returns both; that station's
        // web feature locks for a false login state and not for a true one.
        assertEquals(listOf("one"), AppRepository.getStations(false).map { it.stationId })
        assertEquals(2, AppRepository.getStations(true).size)
        val web = AppRepository.stations()[1].getFeatureByType(FeatureType.WEB)!!.single()
        assertTrue(web.shouldLockForLoginState(false))
        assertFalse(web.shouldLockForLoginState(true))
    }
}
