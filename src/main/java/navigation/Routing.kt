package navigation
/**
 * The in-app browser now shown, if any; the web screen sets it while it is open.
 */
object Routing {

    interface Browser {
        fun openUrl(url: String)
        fun openUrlWithTitle(url: String, title: String?)
    }

    var browser: Browser? = null

    fun currentBrowser(): Browser? = browser
}
