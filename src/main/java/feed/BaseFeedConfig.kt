package feed
/**
 * The settings every feed has, whatever fetches it.
 */
abstract class BaseFeedConfig(
    open val feedName: String,
    open val version: Int,
    open val url: String,
    open val resourceId: Int,
    open val headerBuilder: BaseHeaderBuilder,
    open val method: HttpMethod,
    open val postData: String?
) {
    /**
     * Whether the fetch adds the app's platform, name and version headers.
     */
    open fun sendAimHeaders(): Boolean = true
}
