/*
 * Navigation contract for opening tabs, destinations, features, feeds, channels and web pages. It
 * also provides page-selection listener and profile-opener hooks. The two navigate overloads take
 * either a tab or a destination plus optional context, and every trailing argument defaults to
 * null.
 */
package navigation

import app.base.TransitionSource
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed

/**
 * Opens the app's pages; the home activity implements it.
 */
interface Navigator {

    /**
     * Tabs travel as intent extras through their ordinal, so reordering or inserting entries
     * changes which tab a stored or sent number decodes to.
     */
    enum class Tab {
        SLEEP_TIMER, CONTACTS, FAVOURITE_TRACKS, FREQUENCIES, SETTINGS, AREA_SETTINGS, CATEGORY_SETTINGS,
        CMP_PREFERENCES, DEFAULT_STATION_SETTINGS, WEB, WEB_DETAIL, HOME, HOME2, HOME2PAGER, NEWS_FEEDS,
        NEWS_ITEM_DETAIL, ON_DEMAND, ON_DEMAND_CHANNELS, ON_DEMAND_DETAIL, ON_DEMAND_DOWNLOADS, NOT_DEFINED,
        SCHEDULE, SCHEDULE_DETAIL, STATION_CHANGE, YOU_TUBE_FEEDS, YOU_TUBE_ITEM_DETAIL, TRACKS, ALARM,
        RECORD_MESSAGE;

        /** The tab as an intent extra. */
        val value: Int
            get() = ordinal

        companion object {
            /**
             * An out-of-range ordinal, such as -1 or 99, maps to NOT_DEFINED instead of throwing.
             */
            fun fromOrdinal(ordinal: Int): Tab = values().getOrElse(ordinal) { NOT_DEFINED }
        }
    }

    /**
     * Targets that can be opened without naming a tab.
     */
    enum class Destination { WEB, SOCIAL, STATIONS, STATION_CHANGE, SLEEP_TIMER }

    /**
     * Told the tab, and optionally the feature and feed, of each page selected.
     */
    interface Listener {
        fun onPageSelected(page: Tab, feature: Feature?, feed: Feed?)
    }

    interface ProfileOpener {
        fun openProfile(link: String)
    }

    fun onScreenShown(tab: Tab, feature: Feature?)
    fun trackScreen(tab: Tab, feature: Feature?)
    fun onPageOpened(tab: Tab, feature: Feature)
    fun setCurrentTab(tab: Tab, feature: Feature?)
    fun setCurrentScreen(destination: Destination, feature: Feature?)
    fun showTab(tab: Tab, feature: Feature?, feed: Feed?)
    fun navigateTo(tab: Tab, feature: Feature?, feed: Feed?, item: Any?)
    fun openTab(tab: Tab)
    fun openScreen(tab: Tab)
    fun openWeb(tab: Tab, feature: Feature, url: String?)
    fun openFeature(tab: Tab = Tab.NOT_DEFINED, feature: Feature)
    fun openChannel(tab: Tab, feature: Feature, feed: Feed)
    fun profileOpener(): ProfileOpener?

    fun navigate(
        tab: Tab,
        feature: Feature? = null,
        feed: Feed? = null,
        data: Any? = null,
        transitionSource: TransitionSource? = null
    )

    /**
     * Same as the tab overload, but addressed by destination. Here the last parameter is named
     * source.
     */
    fun navigate(
        destination: Destination,
        feature: Feature? = null,
        feed: Feed? = null,
        data: Any? = null,
        source: TransitionSource? = null
    )
}
