package navigation
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed

/**
 * The home pages as the toolbar follows them: the page shown, and the listeners told when
 * another is selected.
 */
interface HomePageIndexer {

    interface PageController {
        fun openSearch()
    }

    val tab: Navigator.Tab?
    val pageController: PageController?

    fun attach(listener: Navigator.Listener)
    fun detach(listener: Navigator.Listener)

    /** The home activity tells it each page it selects. */
    object Default : HomePageIndexer, Navigator.Listener {

        private val listeners = mutableListOf<Navigator.Listener>()

        override var tab: Navigator.Tab? = null
            private set
        override var pageController: PageController? = null

        override fun attach(listener: Navigator.Listener) {
            listeners.add(listener)
        }

        override fun detach(listener: Navigator.Listener) {
            listeners.remove(listener)
        }

        override fun onPageSelected(page: Navigator.Tab, feature: Feature?, feed: Feed?) {
            tab = page
            listeners.toList().forEach { it.onPageSelected(page, feature, feed) }
        }
    }
}
