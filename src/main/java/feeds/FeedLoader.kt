package feeds

import android.content.Context
import feed.FeedHandler
import feed.FeedResult
import app.feed.AppContextHolder
import app.feed.FeedConfig
import app.feed.FeedFetcher
import java.io.InputStream

/**
 * Loads one feed through a FeedFetcher and keeps its validators (Last-Modified and ETag) in the
 * app's preferences, so a later load can be answered with 304 from the cached copy.
 */
class FeedLoader(feedConfig: FeedConfig) : FeedHandler<InputStream> {

    private val fetcher = FeedFetcher(feedConfig)

    val feedName: String
        get() = fetcher.feedName

    /**
     * Blocks the calling thread; the caller closes the result's body.
     */
    fun load(): FeedResult = fetcher.execute(this)

    /**
     * The cached copy, else the bundled raw resource, else null.
     */
    fun offline(): InputStream? = fetcher.getInputStream()

    private val preferences
        get() = AppContextHolder.context.get()?.getSharedPreferences("feed_validators", Context.MODE_PRIVATE)

    override fun getModifiedDateFor(filename: String): String? = preferences?.getString("modified:$filename", null)

    override fun getEtagFor(filename: String): String? = preferences?.getString("etag:$filename", null)

    override fun setEtagFor(filename: String, etag: String) {
        preferences?.edit()?.putString("etag:$filename", etag)?.apply()
    }

    override fun setLastModifiedFor(filename: String, lastModified: String) {
        preferences?.edit()?.putString("modified:$filename", lastModified)?.apply()
    }
}
