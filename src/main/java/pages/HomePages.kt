/*
 * Builds a new fragment on each call from a tab, a destination or a search feature. It passes on
 * only the feature and feed ids that each page's own factory takes. PageConfig hands the result to
 * showPage, which places it on the home screen or launches the home screen instead.
 */
package pages

import androidx.fragment.app.Fragment
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.view.fragment.contacts.ContactsFragment
import com.renvolia.templateapp.view.fragment.favouritetracks.FavouriteTracksFragment
import com.renvolia.templateapp.view.fragment.frequencies.FrequenciesFragment
import com.renvolia.templateapp.view.fragment.home.HomeFragment
import com.renvolia.templateapp.view.fragment.home2.Home2Fragment
import com.renvolia.templateapp.view.fragment.news.NewsFeedFragment
import com.renvolia.templateapp.view.fragment.settings.SettingsFragment
import com.renvolia.templateapp.view.fragment.sleeptimer.SleepTimerFragment
import com.renvolia.templateapp.view.fragment.social.SocialFragment
import com.renvolia.templateapp.view.fragment.stations.StationsFragment
import com.renvolia.templateapp.view.fragment.tracks.TracksFragment
import com.renvolia.templateapp.view.fragment.webview.WebDetailFragment
import com.renvolia.templateapp.view.fragment.youtube.YouTubeDetailPagerFragment
import com.renvolia.templateapp.view.fragment.youtube.YouTubeFeedFragment
import navigation.Navigator.Destination
import navigation.Navigator.Tab
import search.SearchFragment

/**
 * The page that the home screen's container shows for a tab, a destination or a search feature;
 * null where the app has no page for it, so only the title changes.
 */
object HomePages {

    /**
     * Tabs not listed here, such as WEB or ON_DEMAND, give null. PageConfig opens several of those
     * as their own screens before reaching this point, and a null page reaches showPage unchanged.
     */
    fun of(tab: Tab, feature: Feature?, feed: Feed?, data: Any?): Fragment? = when (tab) {
        Tab.TRACKS -> TracksFragment()
        Tab.FAVOURITE_TRACKS -> FavouriteTracksFragment()
        Tab.CONTACTS -> ContactsFragment()
        Tab.FREQUENCIES -> FrequenciesFragment()
        Tab.SLEEP_TIMER -> SleepTimerFragment()
        Tab.SETTINGS -> SettingsFragment()
        Tab.WEB_DETAIL -> WebDetailFragment.newInstance(feature?.id)
        Tab.YOU_TUBE_FEEDS -> YouTubeFeedFragment.newInstance(feature?.id, feed?.id)
        // The data becomes the selected video only when it is a YouTubeItem; any other value
        // passes null.
        Tab.YOU_TUBE_ITEM_DETAIL -> YouTubeDetailPagerFragment.newInstance(feature?.id, feed?.id, data as? YouTubeItem)
        Tab.NEWS_FEEDS -> NewsFeedFragment.newInstance(feature?.id, feed?.id)
        // A HOME tab whose feature has type HOME2 gets Home2Fragment. A null feature, or any other
        // type, gets HomeFragment.
        Tab.HOME -> if (feature?.type == FeatureType.HOME2) Home2Fragment() else HomeFragment()
        Tab.HOME2 -> Home2Fragment()
        else -> null
    }

    /**
     * Only SOCIAL and STATIONS have pages; the feature and data are not used.
     */
    fun of(destination: Destination, feature: Feature?, data: Any?): Fragment? = when (destination) {
        Destination.SOCIAL -> SocialFragment()
        Destination.STATIONS -> StationsFragment()
        else -> null
    }

    /** All results, by section; the feature names the page. */
    fun search(feature: Feature): Fragment? = SearchFragment.newInstance("", null)
}
