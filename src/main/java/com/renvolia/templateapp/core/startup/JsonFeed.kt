package com.renvolia.templateapp.core.startup

import app.concurrent.DefaultTaskExecutor
import app.feed.AppContextHolder
import app.feed.FeedConfig
import app.feed.FeedFetcher
import feed.FeedHandler
import cache.Hashing
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Reads the app's JSON feeds through FeedFetcher: the network first, then the cached copy, then the
 * bundled raw resource.
 */
object JsonFeed {

    private val validators = HashMap<String, String>()
    private val urls = HashSet<String>()
    private val tasks = DefaultTaskExecutor(Executors.newSingleThreadExecutor())

    private val handler = object : FeedHandler<String> {
        override fun getModifiedDateFor(filename: String) = validators["date:$filename"]
        override fun getEtagFor(filename: String) = validators["etag:$filename"]
        override fun setEtagFor(filename: String, etag: String) { validators["etag:$filename"] = etag }
        override fun setLastModifiedFor(filename: String, lastModified: String) { validators["date:$filename"] = lastModified }
    }

    /**
     * Blocking. Null when neither the network, the cache nor the raw resource has the feed.
     */
    fun read(name: String, url: String?, rawId: Int): String? {
        val fetcher = FeedFetcher(FeedConfig(feedName = name, url = url.orEmpty(), resourceId = rawId))
        val result = if (url.isNullOrEmpty()) null else fetcher.execute(handler)
        if (url != null) synchronized(urls) { urls.add(url) }
        val body = result?.body?.takeIf { result.isSuccess } ?: fetcher.getInputStream()
        return body?.use { it.reader().readText() }
    }

    /**
     * Reads and parses in the background; done runs on the main thread with the value or the error.
     */
    fun <T> load(name: String, url: String?, rawId: Int, parse: (String) -> T, done: (T?, Throwable?) -> Unit) {
        tasks.executeOnBackground {
            val result: Pair<T?, Throwable?> = try {
                val text = read(name, url, rawId) ?: throw IllegalStateException("$name: no data")
                parse(text) to null
            } catch (e: Exception) {
                null to e
            }
            tasks.postToMainThread { done(result.first, result.second) }
        }
    }

    /**
     * Deletes the cached copies of every feed read so far, named as FeedFetcher names them.
     */
    fun clearCache() {
        val dir = AppContextHolder.context.get()?.filesDir ?: return
        synchronized(urls) {
            urls.forEach { File(dir, URLEncoder.encode(Hashing.hash(it + 0), "UTF-8")).delete() }
        }
        validators.clear()
    }
}
