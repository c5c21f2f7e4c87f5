package feed
/**
 * Keeps a feed's validators, keyed by the hash of its cache file, and makes T of the feed's body.
 */
interface FeedHandler<T> {

    fun getModifiedDateFor(filename: String): String?

    fun getEtagFor(filename: String): String?

    fun setEtagFor(filename: String, etag: String)

    fun setLastModifiedFor(filename: String, lastModified: String)
}
