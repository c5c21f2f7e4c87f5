/*
 * Requests that the home page makes of its host: record an opened page, open detail, feed and
 * feature pages, and fetch an optional URL opener.
 */
package navigation

import app.base.TransitionSource
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed

/**
 * The home page's host: opens details, feeds and features from the home belts.
 */
interface NavigationHost {

    interface UrlOpener {
        fun open(url: String)
    }

    fun onPageOpened(tab: Navigator.Tab, feature: Feature?)

    /**
     * Only the tab is required. The feature, feed, data and transition source all default to null.
     */
    fun navigateToDetail(
        tab: Navigator.Tab,
        feature: Feature? = null,
        feed: Feed? = null,
        data: Any? = null,
        transitionSource: TransitionSource? = null
    )

    fun navigateToFeed(tab: Navigator.Tab, feature: Feature, feed: Feed)
    fun navigateTo(tab: Navigator.Tab = Navigator.Tab.NOT_DEFINED, feature: Feature)
    fun getUrlOpener(): UrlOpener?
}
