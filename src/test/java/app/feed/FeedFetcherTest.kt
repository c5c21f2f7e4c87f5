/*
 * Runs FeedFetcher against a local MockWebServer. A first load stores the ETag and Last-Modified
 * values through the handler and sends the configured agent, basic auth and app name headers. A
 * repeat load sends those values back as conditional headers, and a 304 reply still yields the
 * earlier body. An error status, an unreachable server and a timeout each give an error; where an
 * earlier load exists, its copy is still readable through getInputStream. A POST sends its body
 * with its content type.
 */
package app.feed

import feed.FeedHandler
import feed.HttpMethod
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FeedFetcherTest {

    /**
     * Each test gets a new server, which setUp starts and tearDown shuts down.
     */
    private val server = MockWebServer()

    /** Keeps the validators in memory, as a feed loader would. */
    private class Validators : FeedHandler<String> {
        val etags = HashMap<String, String>()
        val dates = HashMap<String, String>()
        override fun getModifiedDateFor(filename: String) = dates[filename]
        override fun getEtagFor(filename: String) = etags[filename]
        override fun setEtagFor(filename: String, etag: String) { etags[filename] = etag }
        override fun setLastModifiedFor(filename: String, lastModified: String) { dates[filename] = lastModified }
    }

    @Before
    fun setUp() {
        // Sets the application context that the code under test reads through AppContextHolder.
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Builds a new fetcher for a path on the mock server, with a user agent and basic auth
     * credentials.
     */
    private fun fetcher(path: String) = FeedFetcher(
        FeedConfig(
            feedName = "test",
            url = server.url(path).toString(),
            headerBuilder = HeaderBuilder(userAgent = "agent", basicAuthUsername = "user", basicAuthPassword = "pass")
        )
    )

    @Test
    fun cachesBodyAndRevalidatesWithItsValidators() {
        val handler = Validators()
        val lastModified = "Tue, 3 Jun 2008 11:05:30 GMT"
        server.enqueue(MockResponse().setBody("feed body").setHeader("ETag", "\"v1\"").setHeader("Last-Modified", lastModified))
        val first = fetcher("/feed").execute(handler)
        assertTrue(first.isSuccess)
        assertEquals(200, first.responseCode)
        assertEquals("feed body", first.body!!.reader().readText())
        // The ETag is stored with its quotes, just as the server sent it.
        assertEquals(listOf("\"v1\""), handler.etags.values.toList())
        assertEquals(listOf(lastModified), handler.dates.values.toList())
        val sent = server.takeRequest()
        // The handler had no ETag yet, so the first request carries no conditional header.
        assertNull(sent.getHeader("If-None-Match"))
        assertEquals("agent", sent.getHeader("User-Agent"))
        assertEquals(okhttp3.Credentials.basic("user", "pass"), sent.getHeader("Authorization"))
        // The app name header is expected even though this HeaderBuilder sets none.
        assertEquals("Template Radio", sent.getHeader("AIM-App-Name"))

        server.enqueue(MockResponse().setResponseCode(304))
        // A new fetcher still returns the earlier body on a 304, so the cached copy is kept
        // outside the fetcher object.
        val second = fetcher("/feed").execute(handler)
        val revalidation = server.takeRequest()
        assertEquals("\"v1\"", revalidation.getHeader("If-None-Match"))
        assertEquals(lastModified, revalidation.getHeader("If-Modified-Since"))
        assertTrue(second.isSuccess)
        assertEquals("feed body", second.body!!.reader().readText())
    }

    @Test
    fun errorStatusGivesAnErrorAndNoSuccess() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("broken"))
        val result = fetcher("/error").execute(Validators())
        assertFalse(result.isSuccess)
        assertEquals(500, result.responseCode)
        assertNotNull(result.error)
        // On an error status, the body the server sent is not exposed.
        assertNull(result.body)
    }

    @Test
    fun serverDownGivesAnErrorAndServesTheCachedCopy() {
        server.enqueue(MockResponse().setBody("cached"))
        // Fills the cache for /down while the server is still up.
        fetcher("/down").execute(Validators())
        val cached = fetcher("/down")
        val uncached = fetcher("/never")
        // Once the server is down, both later loads fail to connect.
        server.shutdown()

        val result = cached.execute(Validators())
        assertFalse(result.isSuccess)
        assertNotNull(result.error)
        // getInputStream falls back to the copy cached by the earlier load.
        assertEquals("cached", cached.getInputStream()!!.reader().readText())
        assertFalse(uncached.execute(Validators()).isSuccess)
        // /never was never loaded, so there is no cached copy to return.
        assertNull(uncached.getInputStream())
    }

    @Test
    fun aLoadSlowerThanItsTimeoutIsCancelled() {
        // The headers arrive after three seconds, well past the 300 ms load timeout.
        server.enqueue(MockResponse().setBody("late").setHeadersDelay(3, TimeUnit.SECONDS))
        val config = FeedConfig(feedName = "slow", url = server.url("/slow").toString(), timeoutLoadMs = 300)
        val result = FeedFetcher(config).execute(Validators())
        assertFalse(result.isSuccess)
        assertNotNull(result.error)
    }

    @Test
    fun postSendsItsBodyWithTheContentType() {
        server.enqueue(MockResponse().setBody("ok"))
        val config = FeedConfig(
            feedName = "post",
            url = server.url("/post").toString(),
            headerBuilder = HeaderBuilder(contentType = "application/json"),
            method = HttpMethod.POST,
            postData = "{\"a\":1}"
        )
        assertTrue(FeedFetcher(config).execute(Validators()).isSuccess)
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        assertEquals("{\"a\":1}", sent.body.readUtf8())
        // The check uses startsWith because OkHttp may append a charset parameter to the content
        // type.
        assertTrue(sent.getHeader("Content-Type")!!.startsWith("application/json"))
    }
}
