package feed
import java.io.InputStream

abstract class BaseFeedFetcher<C : BaseFeedConfig>(open var feedConfig: C) {

    abstract val config: C

    abstract val feedName: String

    abstract fun updateFeedConfig(feedConfig: C)

    abstract fun execute(feedHandler: FeedHandler<*>): FeedResult

    /**
     * The offline copy of the feed, or null when there is none.
     */
    abstract fun getInputStream(): InputStream?
}
