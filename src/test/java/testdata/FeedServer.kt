package testdata

import android.os.Looper
import app.feed.AppContextHolder
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.JsonFeed
import com.renvolia.templateapp.view.activity.home.HomeActivity
import environment.AppEnvironment
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import repository.AppRepository
import org.robolectric.Shadows.shadowOf

/**
 * A local server for the app's feeds: /startup.json is the bundled configuration, any other path
 * a file of data/, unless bodies names it. Feed URLs in the bodies point back at this server.
 */
class FeedServer {

    val server = MockWebServer()
    val bodies = HashMap<String, String>()
    val context = RuntimeEnvironment.getApplication()

    init {
        AppContextHolder.init(context)
        AppEnvironment.init(context)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.substring(1)
                val body = bodies[path]
                    ?: if (path == "startup.json") context.resources.openRawResource(R.raw.startup).reader().readText()
                    else javaClass.getResource("/data/$path")?.readText()
                    ?: return MockResponse().setResponseCode(404)
                return MockResponse().setBody(body.replace("http://localhost:8080/", server.url("/").toString()))
            }
        }
        server.start()
    }

    fun url(path: String) = server.url(path).toString()

    /** Stops the server; on a busy machine its connection threads may outlast shutdown's wait. */
    fun close() {
        try {
            server.shutdown()
        } catch (e: java.io.IOException) {
        }
    }

    /** Loads the startup configuration from this server into AppRepository and waits for it. */
    fun loadStartup() {
        var loaded = false
        AppRepository.load(context, url("/startup.json")) { loaded = true }
        await { loaded }
    }

    /** Waits for the feeds queued so far, such as the app's own startup load. */
    fun settle() {
        var settled = false
        JsonFeed.load("settled", null, 0, { it }) { _, _ -> settled = true }
        await { settled }
    }

    /**
     * Once the app's own load is done, loads this server's startup and starts the launcher as
     * Android does; the test runs with @Config(application = TemplateApp::class).
     */
    fun launch(): HomeActivity {
        settle()
        loadStartup()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Runs the main looper until done holds; the feeds load on a background thread. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
