/*
 * Holds the settings for one feed request: address, method, headers, timeouts, cache use, bundled
 * fallback and host type. The fetcher reads these values, and it also writes new read and connect
 * timeouts into the var fields.
 */
package app.feed

import feed.BaseFeedConfig
import feed.BaseHeaderBuilder
import feed.HttpMethod
import okhttp3.Interceptor

class FeedConfig constructor(
    override val feedName: String = "Unknown Feed",
    override val url: String = "",
    override val resourceId: Int = -1,
    override val headerBuilder: BaseHeaderBuilder = HeaderBuilder(),
    override val method: HttpMethod = HttpMethod.GET,
    var timeoutConnectMs: Long = 10_000,
    val timeoutWriteMs: Long = 10_000,
    var timeoutReadMs: Long = 10_000,
    val timeoutLoadMs: Long = 10_000,
    val interceptors: List<Interceptor>? = null,
    override val version: Int = 0,
    val useIfModifiedSinceHeader: Boolean = true,
    val cache: Boolean = true,
    override val postData: String? = null,
    val hostType: String? = null
) : BaseFeedConfig(feedName, version, url, resourceId, headerBuilder, method, postData) {

    companion object {
        /**
         * default hands back this one instance every time, so a change to its var timeouts is seen
         * by every caller that uses FeedConfig.default.
         */
        private val defaultConfig = FeedConfig()

        @JvmStatic
        val default: FeedConfig get() = defaultConfig
    }
}
