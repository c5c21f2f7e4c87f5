package feed
import java.io.InputStream

/**
 * The outcome of one fetch. The caller owns and must close body.
 */
class FeedResult {
    var responseCode: Int = 0
    var headers: Map<String, String>? = null
    var isSuccess: Boolean = false
    var body: InputStream? = null
    var error: Exception? = null
    var serverTimeDiff: Long = 0
    var serverTime: Long? = null
}
