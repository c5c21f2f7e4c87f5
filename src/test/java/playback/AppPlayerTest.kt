/*
 * Tests the shared player object against the first station parsed from the bundled startup
 * resource. Playing a station sets the current service and source and notifies content listeners.
 * It also hands media to the engine, and the live indicator and sleep timer react to it. Each test
 * reads these effects back through the service registry, the engine and the playback state.
 */
package playback

import android.os.Looper
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.LiveIndicatorVM
import content.ContentModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.SleepTimer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppPlayerTest {

    /**
     * The station comes from the raw resource, so no server is needed for these tests.
     */
    private val station = RuntimeEnvironment.getApplication().resources.openRawResource(R.raw.startup)
        .reader().readText().let { Startup.parse(it) }.stations!!.first()

    @Test
    fun playingAStationMakesItTheCurrentSourceAndTellsListeners() {
        val changes = mutableListOf<ContentModel>()
        val listener = object : PlayerListener {
            override fun onPlayerError(playerError: PlayerError) {}
            override fun onContentChanged(contentModel: ContentModel) { changes.add(contentModel) }
        }
        AppPlayer.addListener(listener)
        station.play()
        AppPlayer.removeListener(listener)

        assertEquals(listOf<ContentModel>(station), changes)
        assertSame(station, ServiceRegistry.instance.getCurrentService())
        assertEquals(SourceType.IP_STREAM, AppPlayer.getCurrentSource()?.type)
        // PlaybackStates.from turns the player's state into a flag, which is true straight after
        // play.
        assertTrue(PlaybackStates.from(AppPlayer.playbackState))
    }

    @Test
    fun theEngineGetsTheStationsHqStreamAndTheItemsMediaAndStopsForAStationWithNone() {
        station.play()
        val stream = AppPlayer.engine.stream as Startup.Stream
        // The engine's stream is cast to Startup.Stream, and the URL and mime type are paired so
        // one assertion checks both.
        assertEquals("http://localhost:8080/one.mp3" to "audio/mpeg", stream.mediaUrl to stream.mediaMimeType)
        val feature = station.features!!.first { it.feeds != null }
        AppPlayer.play(ODItem("ep", "Episode", null, null, null, 0, "http://localhost:8080/ep.mp3", "audio/mpeg", feature, feature.feeds!!.first()),
            ContentSource(SourceType.IP_OD))
        assertEquals("http://localhost:8080/ep.mp3", AppPlayer.engine.stream?.mediaUrl)
        // A station built from JSON with only an id has no stream, and the engine ends up not
        // playing.
        AppPlayer.play(Startup.Station(JSONObject("{\"stationId\": \"mute\"}")), ContentSource(SourceType.IP_STREAM))
        assertFalse(AppPlayer.engine.isPlaying)
    }

    @Test
    fun theLiveIndicatorFollowsTheSource() {
        val indicator = LiveIndicatorVM().apply { player = AppPlayer }
        AppPlayer.play(station, ContentSource(SourceType.IP_STREAM))
        indicator.refreshLiveState()
        // An IP_STREAM source gives a live value of false and IP_OD gives true. The second value
        // is only seen after the main looper is idled, while the first is read straight after
        // refreshLiveState.
        assertEquals(false, indicator.getLiveState().value)
        AppPlayer.play(station, ContentSource(SourceType.IP_OD))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, indicator.getLiveState().value)
    }

    @Test
    fun theSleepTimerStopsPlaybackWhenItEnds() {
        station.play()
        SleepTimer.start(Duration.ofMinutes(15).toMillis())
        // After 14 of the 15 minutes, playback goes on and the duration still reads 900000 ms. One
        // more minute ends the timer, stops playback and resets the duration to 0, but the station
        // stays the current service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14))
        assertTrue(PlaybackStates.from(AppPlayer.playbackState))
        assertEquals(900_000L, SleepTimer.duration)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertFalse(PlaybackStates.from(AppPlayer.playbackState))
        assertEquals(0L, SleepTimer.duration)
        assertSame(station, ServiceRegistry.instance.getCurrentService())
    }
}
