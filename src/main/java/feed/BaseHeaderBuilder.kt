package feed
/**
 * Builds the headers of one feed request.
 */
abstract class BaseHeaderBuilder(
    open val userAgent: String?,
    open val basicAuthUsername: String?,
    open val basicAuthPassword: String?,
    open var contentType: String?
) {
    abstract fun addHeader(key: String, value: String, sanitize: Boolean)

    /**
     * A HashMap, so the fetcher can add its conditional headers to it.
     */
    abstract fun getHeaders(): HashMap<String, String>
}
