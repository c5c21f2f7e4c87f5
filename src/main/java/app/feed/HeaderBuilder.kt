/*
 * Builds the request header map from a user agent, basic-auth credentials, a content type and
 * custom headers. Entries persist in one map across calls, and getHeaders returns that same
 * mutable map, so keys the fetcher adds, such as If-None-Match, stay in it for later requests.
 */
package app.feed

import feed.BaseHeaderBuilder
import okhttp3.Credentials

class HeaderBuilder constructor(
    override val userAgent: String? = System.getProperty("http.agent"),
    override val basicAuthUsername: String? = null,
    override val basicAuthPassword: String? = null,
    override var contentType: String? = null
) : BaseHeaderBuilder(userAgent, basicAuthUsername, basicAuthPassword, contentType) {

    private val headers = HashMap<String, String>()

    // Strips non-ASCII characters from key and value when sanitize is set
    override fun addHeader(key: String, value: String, sanitize: Boolean) {
        // Sanitizing applies to both key and value; a repeated key replaces the earlier value.
        headers[if (sanitize) key.replace(Regex("[^\\x00-\\x7F]"), "") else key] =
            if (sanitize) value.replace(Regex("[^\\x00-\\x7F]"), "") else value
    }

    override fun getHeaders(): HashMap<String, String> {
        userAgent?.let {
            headers["User-Agent"] = it
        }
        // Authorization is set only when both username and password are non-null.
        basicAuthPassword?.let {
            basicAuthUsername?.let {
                headers["Authorization"] = Credentials.basic(basicAuthUsername!!, basicAuthPassword!!)
            }
        }
        contentType?.let {
            headers["Content-Type"] = it
        }
        return headers
    }
}
