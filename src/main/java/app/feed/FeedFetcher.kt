/*
 * Fetches one feed over HTTP with OkHttp, keeping a copy of the body in app storage that is keyed
 * by the feed's address and version. In execute, conditional headers are built from the handler's
 * stored Last-Modified and ETag values, the address is rewritten through HostResolver when a host
 * type is set, a client is built with the config's timeouts, and a scheduled task cancels the call
 * once timeoutLoadMs has passed. A 2xx body is written to the cache file and served from there,
 * while a 304 serves the cached copy or the bundled raw resource. Server clock offset and response
 * time per host are recorded along the way.
 */
package app.feed

import android.content.Context
import android.content.res.Resources
import feed.BaseFeedFetcher
import feed.FeedHandler
import feed.FeedResult
import feed.HttpMethod
import environment.AppInfo
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import feed.HostResolver
import cache.Hashing
import logging.Logger
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class FeedFetcher constructor(
    override var feedConfig: FeedConfig = FeedConfig.default
) : BaseFeedFetcher<FeedConfig>(feedConfig) {

    /**
     * Rebuilt on each execute call from sharedClient, so config changes made between calls take
     * effect.
     */
    private lateinit var client: OkHttpClient

    /**
     * Both bodies are per-call state that each execute call overwrites.
     */
    private var requestBody: RequestBody? = null
    private var responseBody: ResponseBody? = null
    /**
     * The locale is fixed to Locale.UK so that English day and month names in the Date header
     * parse whatever the device locale is.
     */
    private val dateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.UK)

    override val config: FeedConfig
        get() = feedConfig

    override val feedName: String
        get() = feedConfig.feedName

    /**
     * Null once the held Context has been collected; AppContextHolder.init must have run first or
     * the lateinit access throws.
     */
    private val context: Context?
        get() = AppContextHolder.context.get()

    /**
     * Takes effect from the next execute call, since execute reads feedConfig as it goes.
     */
    override fun updateFeedConfig(feedConfig: FeedConfig) {
        this.feedConfig = feedConfig
    }

    override fun execute(feedHandler: FeedHandler<*>): FeedResult {
        Logger.info(this, feedName, "start")
        val feedResult = FeedResult()

        // With no Context, the result comes back empty, with no error set and no request sent.
        val context = context ?: return feedResult

        // The hash is the key under which the handler stores dates and ETags; its URL-encoded form
        // is the file name.
        val cacheFilename = Hashing.hash(cacheKey)
        val headerMap = feedConfig.headerBuilder.getHeaders()

        //Check if the cache exists before trying to send
        if (feedConfig.useIfModifiedSinceHeader && feedConfig.cache &&
            (File(context.filesDir, encodeFileName(cacheFilename)).exists() || feedConfig.resourceId >= 0)) {
            // Conditional headers are sent only when there is something to serve on a 304: a
            // cached file, or a bundled resource (resourceId of 0 or more).
            feedHandler.getModifiedDateFor(cacheFilename)?.let {
                headerMap["If-Modified-Since"] = it
            }
            feedHandler.getEtagFor(cacheFilename)?.let {
                headerMap["If-None-Match"] = it
            }
        }

        // The builder's map, with the conditional entries added, is copied into OkHttp Headers in
        // the map's iteration order.
        val headers = Headers.Builder()
        for ((key, value) in headerMap) {
            headers.add(key, value)
        }

        if (config.sendAimHeaders()) {
            headers.add("AIM-App-Platform", "Android")
            // Non-ASCII characters are removed because OkHttp rejects header values outside ASCII.
            headers.add("AIM-App-Name", context.getString(R.string.app_name).replace(Regex("[^\\x00-\\x7F]"), ""))
            headers.add("AIM-App-Version-Name", AppInfo.versionName(context).replace(Regex("[^\\x00-\\x7F]"), ""))
            headers.add("AIM-App-Version-Code", AppInfo.versionCode(context).toString())
        }

        // This must run before buildClient, because rewriteUrl may replace the read and connect
        // timeouts that the client is built with.
        val url = rewriteUrl(feedConfig.url)

        //Create new OkHttp client with configured timeouts
        client = buildClient()

        val builder = Request.Builder()
        builder.url(url)
        builder.headers(headers.build())

        // Cleared first so that a body from an earlier execute call is not reused when this config
        // has no postData.
        requestBody = null
        feedConfig.postData?.let { postData ->
            setRequestBody(postData, headerMap)
        }
        when (feedConfig.method) {
            HttpMethod.GET -> builder.get()
            HttpMethod.HEAD -> builder.head()
            // When requestBody is null, POST, PUT and PATCH call nothing here, and the request
            // keeps Request.Builder's default method, GET.
            HttpMethod.POST -> requestBody?.let { builder.post(requestBody!!) }
            HttpMethod.PUT -> requestBody?.let { builder.put(requestBody!!) }
            // DELETE is the only method that accepts both an empty and a non-empty body.
            HttpMethod.DELETE -> {
                if (requestBody != null) {
                    builder.delete(requestBody)
                } else {
                    builder.delete()
                }
            }
            HttpMethod.PATCH -> requestBody?.let { builder.patch(requestBody!!) }
        }

        val request = builder.build()

        // Wall-clock start time, used for the elapsed time that is reported to HostResolver.
        val requestSentAtMs = Date().time

        //Create the call
        val call = client.newCall(request)

        //Schedule to kill it when timeout occurs
        val executorPool = Executors.newScheduledThreadPool(1)
        // Cancelling makes the blocking call.execute throw an IOException, which the catch below
        // records as the error. For example, with timeoutLoadMs 10000, any call still running
        // after 10 s is cut off, whatever the per-phase timeouts are.
        executorPool.schedule({ cancelIfTimedOut(call, this) }, feedConfig.timeoutLoadMs, TimeUnit.MILLISECONDS)

        try {
            //Execute it
            Logger.info(this, feedName, "#######################################################")
            Logger.info(this, feedName, "Request: ")
            logHeaders(request.headers)
            Logger.info(this, feedName, "Url: $url")
            Logger.info(this, feedName, "Type: ${request.method}")
            if (requestBody != null) {
                Logger.debug(this, feedName, "Post data: ${feedConfig.postData}")
            }
            Logger.info(this, feedName, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")
            val response = call.execute()
            // Kept in a field so that getInputStream and the error branch can read it.
            responseBody = response.body
            Logger.info(this, feedName, "#######################################################")
            Logger.info(this, feedName, "Response: ")
            Logger.info(this, feedName, "Response code: ${response.code}")
            feedResult.responseCode = response.code
            // Headers iterate as name–value pairs, so toMap keeps only the last value when a
            // header name repeats.
            feedResult.headers = response.headers.toMap()
            logHeaders(response.headers)
            Logger.info(this, feedName, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")

            // Report the response time for the host type
            val elapsedTimeMs = Date().time - requestSentAtMs
            // A 2xx records the elapsed time against the host, and a 304 only touches it. Other
            // codes are only logged.
            feedConfig.hostType?.let { hostType ->
                if (response.isSuccessful) {
                    // Response is 200 - 299
                    HostResolver.update(hostType, url, elapsedTimeMs)
                } else if (response.code == 304) {
                    HostResolver.touch(hostType, url)
                } else {
                    Logger.verbose(
                        hostType,
                        feedName,
                        "Response code 304 skipping DynamicHostManager update"
                    )
                }
            }

            // The first branch that matches wins: a missing body leaves the result unset, and a
            // 304 is checked before isSuccessful because 304 is not in the 2xx range.
            if (responseBody == null) {
                Logger.debug(this, feedName, "Body is null")
            } else if (response.code == 304) {
                feedResult.isSuccess = true
                // Serves the stored copy, or the bundled resource when no file exists.
                feedResult.body = getInputStream()
            } else if (!response.isSuccessful) {
                feedResult.error = Exception("Request was not successful, " +
                        "code: ${response.code} :- ${response.message}")
                // Reading string() consumes the error body, so only the logged text remains of it.
                Logger.warn(this, feedName, "Error response: ${responseBody?.string()}")
            } else {
                //Read the body
                feedResult.isSuccess = true
                feedResult.body = writeCache(context, response, feedHandler)
            }
            // Both values come from the Date header; when the header is missing or unparseable the
            // diff is 0 and serverTime is null.
            feedResult.serverTimeDiff = getServerTimeDiff(response)
            feedResult.serverTime = parseServerDate(response)
        } catch (e: Exception) {
            //Handle unexpected response
            Logger.error(this, e, feedName, "Network Error ${e.localizedMessage}")
            feedResult.error = e
        } finally {
            // shutdownNow drops the pending cancel task, so a finished call is not cancelled later
            // and the executor thread ends.
            executorPool.shutdownNow()
        }
        return feedResult
    }

    override fun getInputStream(): InputStream? {
        //Falls back to the bundled resource when there is no cached copy
        return readCacheStream() ?: readResourceStream(feedConfig.resourceId)
    }

    /**
     * Gets a url and returns a new modified one if a host type is set
     */
    private fun rewriteUrl(url: String): String {
        // Without a host type, or when the resolver has no host, the address is returned
        // unchanged; if parsing fails, the original is returned as well.
        return feedConfig.hostType?.let { hostType ->
            try {
                val parsedUrl = URL(url)
                val host = HostResolver.find(hostType) ?: return url
                // Only the host is swapped; the protocol, the port (-1 when none is given) and the
                // path with its query are kept.
                URL(parsedUrl.protocol, host.host(), parsedUrl.port, parsedUrl.file).apply {
                    // This writes into the shared config. A delay of 5 sets both the read and
                    // connect timeouts to 5000 ms for this and later requests.
                    feedConfig.timeoutReadMs = host.delay() * 1000L
                    feedConfig.timeoutConnectMs = host.delay() * 1000L
                }.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                url
            }
        } ?: url
    }

    private fun buildClient(): OkHttpClient {
        // newBuilder shares the shared client's connection pool and dispatcher, while timeouts and
        // interceptors apply only to the new client.
        return sharedClient.newBuilder().apply {
            readTimeout(feedConfig.timeoutReadMs, TimeUnit.MILLISECONDS)
            writeTimeout(feedConfig.timeoutWriteMs, TimeUnit.MILLISECONDS)
            connectTimeout(feedConfig.timeoutConnectMs, TimeUnit.MILLISECONDS)
            feedConfig.interceptors?.forEach {
                addInterceptor(it)
            }
        }.build()
    }

    private fun encodeFileName(url: String): String {
        return try {
            // Encoding makes the hash safe to use as a single file name; if encoding fails, every
            // feed would fall back to the one name "temp.cache".
            URLEncoder.encode(url, "UTF-8")
        } catch (e: Exception) {
            //Fallback file name
            "temp.cache"
        }
    }

    /**
     * Returns cached file if possible
     */
    private fun readCacheStream(): InputStream? {
        // With caching off, nothing is read even if an old file exists, and getInputStream falls
        // through to the resource.
        if (!feedConfig.cache) {
            return null
        }
        val context = context ?: return null
        Logger.info(this, feedName, "Loading from cache...")
        val cacheFilename = Hashing.hash(cacheKey)
        val cacheFile = File(context.filesDir, encodeFileName(cacheFilename))
        if (cacheFile.exists()) {
            return cacheFile.inputStream()
        }
        Logger.debug(this, feedName, "Cannot find in cache...")
        return null
    }

    /**
     * Returns resource file if possible
     */
    private fun readResourceStream(resourceId: Int): InputStream? {
        Logger.info(this, feedName, "Loading from resource...")
        val context = context ?: return null
        return try {
            // A resourceId of -1 (the default) throws Resources.NotFoundException, which is turned
            // into null.
            context.resources.openRawResource(resourceId)
        } catch (e: Resources.NotFoundException) {
            Logger.exception(this, e, feedName, "Can't find resource")
            null
        } catch (e: NullPointerException) {
            Logger.exception(this, e, feedName, "Can't find resource")
            null
        }
    }

    /**
     * Positive when the device clock is ahead of the server; for example, a local time of 1000500
     * against a server date of 1000000 gives 500.
     */
    private fun getServerTimeDiff(response: Response): Long {
        return parseServerDate(response)?.let {
            System.currentTimeMillis() - it
        } ?: 0
    }

    private fun parseServerDate(response: Response): Long? {
        try {
            // A parse failure lands in the catch and gives null, the same as a missing header.
            val httpServerTime = response.header("Date")?.let { dateFormat.parse(it) }
            return httpServerTime?.time
        } catch (e: Exception) {
            Logger.warn(this, feedName, "httpServerTime: null (Unknown)")
        }
        return null
    }

    private val cacheVersion: Int
        get() = feedConfig.version

    /**
     * Adding the version makes a new version use a new cache file; an address ending in "/news"
     * with version 3 gives a key ending in "/news3".
     */
    private val cacheKey: String
        get() = feedConfig.url + cacheVersion

    /**
     * The body is fully written to disk before anything is returned, so the caller reads from the
     * file and not from the network.
     */
    private fun writeCache(context: Context, response: Response, feedHandler: FeedHandler<*>): InputStream? {
        val cacheFilename = Hashing.hash(cacheKey)
        if (feedConfig.cache) {
            //Write cache
            val cacheFile = File(context.filesDir, encodeFileName(cacheFilename))
            try {
                Logger.debug(this, feedName, "Written to cache")
                Logger.debug(this, feedName, "cacheFilename: ${encodeFileName(cacheFilename)}")
                // writeAll drains the response source into the file, and use closes the sink even
                // when writing fails.
                cacheFile.sink().buffer().use { it.writeAll(response.body!!.source()) }
                // The validators are saved only after the body was written, so a later
                // If-Modified-Since or If-None-Match always matches a stored file.
                saveLastModified(response, feedHandler, cacheFilename)
                saveEtag(response, feedHandler, cacheFilename)

                //Read from cache to force a stream start
                return cacheFile.inputStream()
            } catch (e: IOException) {
                Logger.error(this, e, feedName, "Failed to load from cache: ")
                // The network body is partly drained and the file partly written, so neither is served.
                cacheFile.delete()
            }
            return null
        }
        // With caching off, the network stream is returned directly and no validators are saved.
        return response.body?.byteStream()
    }

    private fun logHeaders(headers: Headers?) {
        if (headers == null) {
            return
        }
        // Goes by index, so repeated header names are each logged.
        for (index in 0 until headers.size) {
            Logger.debug(this, feedName, "${headers.name(index)} : ${headers.value(index)}")
        }
    }

    private fun saveEtag(response: Response, feedHandler: FeedHandler<*>, filename: String) {
        // Saved under the unencoded hash, the same key that execute reads for If-None-Match.
        response.header("ETag")?.let {
            feedHandler.setEtagFor(filename, it)
        }
    }

    private fun saveLastModified(response: Response, feedHandler: FeedHandler<*>, filename: String) {
        response.header("Last-Modified")?.let {
            feedHandler.setLastModifiedFor(filename, it)
        }
    }

    private fun setRequestBody(postData: String, headerMap: HashMap<String, String>) {
        // The Content-Type from the header map, which includes the HeaderBuilder's contentType,
        // sets the body's media type; without it, text/plain is used.
        if (headerMap.containsKey("Content-Type")) {
            requestBody = postData.toRequestBody(headerMap["Content-Type"]!!.toMediaType())
        } else {
            requestBody = postData.toRequestBody("text/plain".toMediaType())
        }
    }

    companion object {
        /**
         * The one base client; each fetcher derives its per-request clients from it.
         */
        private var sharedClient = OkHttpClient()

        private fun cancelIfTimedOut(call: Call, fetcher: FeedFetcher) {
            // The check skips the warning and the cancel when the call was already cancelled.
            if (!call.isCanceled()) {
                Logger.warn(fetcher, fetcher.feedName, "Request timeout :- ${fetcher.feedConfig.timeoutLoadMs}ms")
                call.cancel()
            }
        }
    }
}
