/*
 * Checks MediaSourceProvider. Stations and on demand items give streams with their URL, MIME type,
 * playout delay in milliseconds and matching ad tag, and a missing MIME type or URL gives null.
 * The stream factory's HTTP client sends the station's stream headers and stores a returned
 * cookie, then sends that cookie back until it expires. The standard player factory is the one
 * selected.
 */
package app.playback

import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import environment.AppEnvironment
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.ContentSource
import playback.SourceType
import prefs.PrefsManager
import standardplayer.StandardPlayerFactory
import streaming.StreamFactory

@RunWith(RobolectricTestRunner::class)
class MediaSourceProviderTest {

    private val server = MockWebServer()
    /**
     * Uses separate live and on demand tags, so each check can tell which tag a stream picked up.
     */
    private val advert = Startup.Advert("live-tag", "od-tag")

    /**
     * Builds a station from JSON with LQ and HQ playout delays in seconds, plus any extra fields
     * given.
     */
    private fun station(extra: String) = Startup.Station(JSONObject("""{"stationId": "s", "playoutFeedDelayLQ": 3, "playoutFeedDelayHQ": 5, $extra}"""))

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theExoBackendMakesStationAndOnDemandStreams() {
        val station = station(""""hqStream": "http://h/hq", "hqMimeValue": "audio/aac", "lqStream": "http://h/lq", "lqMimeValue": "audio/mpeg"""")
        val hq = MediaSourceProvider.createHqStream(station, advert) as Startup.Station.StationStream
        // The HQ delay of 5 becomes 5000, so delays are converted from seconds to milliseconds,
        // and the live tag is stored under ad_tag_url.
        assertEquals(listOf("http://h/hq", "audio/aac", 5000L, "live-tag"), listOf(hq.mediaUrl, hq.mediaMimeType, hq.playoutFeedDelay, hq.extras["ad_tag_url"]))
        val lq = MediaSourceProvider.createLqStream(station, null) as Startup.Station.StationStream
        assertEquals(listOf("http://h/lq", "audio/mpeg", 3000L, null), listOf(lq.mediaUrl, lq.mediaMimeType, lq.playoutFeedDelay, lq.extras["ad_tag_url"]))
        val od = MediaSourceProvider.createOnDemandStream("http://h/ep.mp3", "audio/mpeg", true, advert) as ODItem.ODStream
        assertEquals(listOf("http://h/ep.mp3", "audio/mpeg", true, "od-tag"), listOf(od.mediaUrl, od.mediaMimeType, od.persistPlaybackPosition, od.extras["ad_tag_url"]))

        // A station with an LQ URL but no LQ MIME type gives no stream.
        assertNull(MediaSourceProvider.createLqStream(station(""""lqStream": "http://h/lq""""), advert))
        assertNull(MediaSourceProvider.createOnDemandStream(null, "audio/mpeg", false, advert))
    }

    @Test
    fun theStreamInterceptorSendsTheStationHeadersAndKeepsItsCookie() {
        AppEnvironment.init(RuntimeEnvironment.getApplication())
        val preferences = PrefsManager.instance.store!!.preferences!!
        val station = station(""""hqStream": "${server.url("/live")}", "hqMimeValue": "audio/mpeg",
            "hqHeaders": {"userAgent": "Radiö One", "referer": "http://radio.example/", "cookie": "stream_cookie"}""")
        val stream = MediaSourceProvider.createHqStream(station, null)!!
        // The client runs the factory's bearer interceptors for this stream, so requests made
        // through it carry the station's headers.
        val client = (MediaSourceProvider.getStreamFactory() as StreamFactory).httpClient(stream, ContentSource(SourceType.IP_STREAM), station)
        fun play(): okhttp3.mockwebserver.RecordedRequest {
            client.newCall(Request.Builder().url(stream.mediaUrl!!).build()).execute().close()
            return server.takeRequest()
        }

        server.enqueue(MockResponse().addHeader("Set-Cookie", "sid=new; Max-Age=3600"))
        val first = play()
        // OkHttp takes no non-ASCII header value, so the User-Agent reaches the server encoded.
        assertEquals("Radi%C3%B6 One" to "http://radio.example/", first.getHeader("User-Agent") to first.getHeader("Referer"))
        // The hqHeaders cookie entry names the preference key stream_cookie, which is still empty
        // at the first request.
        assertNull(first.getHeader("Cookie"))
        // The whole Set-Cookie value is stored, attributes included.
        assertEquals("sid=new; Max-Age=3600", preferences.getString("stream_cookie", null))

        server.enqueue(MockResponse())
        // Only the name=value part is sent back, without Max-Age.
        assertEquals("sid=new", play().getHeader("Cookie"))

        // An Expires date in the past marks the stored cookie as expired.
        preferences.edit().putString("stream_cookie", "sid=old; Expires=Thu, 01 Jan 1970 00:00:00 GMT").commit()
        server.enqueue(MockResponse())
        assertNull(play().getHeader("Cookie"))
        // The expired cookie is not sent and is removed from the preferences.
        assertNull(preferences.getString("stream_cookie", null))
    }

    @Test
    fun playerSelectorPicksTheStandardFactoryForThisFlavor() {
        // The selector must return the shared StandardPlayerFactory instance itself.
        assertSame(StandardPlayerFactory.instance, PlayerSelector.selectPlayer())
    }
}
