package feed

/**
 * One entry of an RSS feed.
 */
class FeedItem(private val title: String?, private val pubDate: String?, val link: String?, val description: String?) {

    fun getTitle(): String? = title

    fun getPubDate(): String? = pubDate
}
