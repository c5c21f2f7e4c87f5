/*
 * Every Navigator call either records a page as selected or routes into the tab overload of
 * navigate. Recording goes to HomePageIndexer.Default, which remembers the tab and notifies its
 * listeners. Both navigate overloads look up the activity in front on each call and do nothing
 * unless it is a BaseActivity. They then start an activity, call a method on it, or build a page
 * through HomePages for showPage. A NOT_DEFINED tab with a feature goes through openFeaturePage,
 * which maps the feature's type to a tab or destination and calls navigate again.
 */
package pages

import android.content.Intent
import app.base.BaseActivity
import app.base.TransitionSource
import cmp.CmpSdk
import navigation.HomePageIndexer
import com.renvolia.framework.lifecycle.AppLifecycleManager
import androidx.fragment.app.Fragment
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.core.startup.Startup.Station.Link
import com.renvolia.templateapp.view.activity.alarmsettings.AlarmSettingsActivity
import com.renvolia.templateapp.view.activity.areas.AreasActivity
import com.renvolia.templateapp.view.activity.categories.CategoriesActivity
import com.renvolia.templateapp.view.activity.defaultstationselection.DefaultStationSelectionActivity
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.ondemand.OnDemandActivity
import com.renvolia.templateapp.view.activity.schedule.ScheduleActivity
import navigation.Navigator
import navigation.Navigator.Destination
import navigation.Navigator.Tab
import java.util.Calendar

/**
 * How a screen's pages navigate, from the activity in front: the on-demand, schedule, web, station
 * change, area, topic, default station and alarm tabs open their screens, and the consent tab the
 * consent platform's; any other tab is a home page, shown by the home screen
 * with the page that HomePages gives it. A feature opened without a tab opens the page of its type.
 */
open class PageConfig : Navigator {

    /**
     * These recording calls only update the selected page and open nothing. The feed is always
     * dropped, even from showTab.
     */
    override fun onScreenShown(tab: Tab, feature: Feature?) = pageShown(tab, feature)
    override fun trackScreen(tab: Tab, feature: Feature?) = pageShown(tab, feature)
    override fun onPageOpened(tab: Tab, feature: Feature) = pageShown(tab, feature)
    override fun setCurrentTab(tab: Tab, feature: Feature?) = pageShown(tab, feature)
    /**
     * SOCIAL and STATIONS are recorded as NOT_DEFINED, as tabOf gives.
     */
    override fun setCurrentScreen(destination: Destination, feature: Feature?) = pageShown(tabOf(destination), feature)
    override fun showTab(tab: Tab, feature: Feature?, feed: Feed?) = pageShown(tab, feature)
    /**
     * The item becomes navigate's data argument.
     */
    override fun navigateTo(tab: Tab, feature: Feature?, feed: Feed?, item: Any?) = navigate(tab, feature, feed, item)
    override fun openTab(tab: Tab) = pageShown(tab, null)
    /**
     * Opens with no feature, feed or data, so tabs that need one do nothing. For example,
     * STATION_CHANGE has no station string, and WEB has no url or link.
     */
    override fun openScreen(tab: Tab) = navigate(tab)
    /**
     * The url travels as data. WEB opens it as a plain string, and a null url falls back to the
     * feature's first link.
     */
    override fun openWeb(tab: Tab, feature: Feature, url: String?) = navigate(tab, feature, null, url)
    override fun openFeature(tab: Tab, feature: Feature) = navigate(tab, feature)
    override fun openChannel(tab: Tab, feature: Feature, feed: Feed) = navigate(tab, feature, feed)

    override fun profileOpener(): Navigator.ProfileOpener = object : Navigator.ProfileOpener {
        // The link is a String with no feature, so it opens in the in-app web view with a null
        // title.
        override fun openProfile(link: String) = navigate(Tab.WEB, data = link)
    }

    override fun navigate(destination: Destination, feature: Feature?, feed: Feed?, data: Any?, source: TransitionSource?) {
        // No BaseActivity in front means the call is dropped with no error.
        val activity = AppLifecycleManager.currentActivity as? BaseActivity ?: return
        // SOCIAL and STATIONS build their page by destination under NOT_DEFINED. WEB,
        // STATION_CHANGE and SLEEP_TIMER re-enter the tab overload with their matching tab,
        // keeping the transition source.
        when (destination) {
            Destination.SOCIAL, Destination.STATIONS ->
                showPage(activity, tabOf(destination), feature, feed, HomePages.of(destination, feature, data))
            else -> navigate(tabOf(destination), feature, feed, data, source)
        }
    }

    override fun navigate(tab: Tab, feature: Feature?, feed: Feed?, data: Any?, transitionSource: TransitionSource?) {
        // Same guard as the destination overload.
        val activity = AppLifecycleManager.currentActivity as? BaseActivity ?: return
        // Tabs not listed below, such as HOME, TRACKS or WEB_DETAIL, fall through to showPage with
        // a page from HomePages, which may be null.
        when (tab) {
            // A NOT_DEFINED tab with no feature does nothing.
            Tab.NOT_DEFINED -> feature?.let { openFeaturePage(activity, it, data) }
            // ON_DEMAND_CHANNELS is sent as ON_DEMAND's ordinal, so the on-demand screen opens on
            // its main page; the other three keep their own ordinal. The item id is sent only when
            // the data is an ODItem.
            Tab.ON_DEMAND, Tab.ON_DEMAND_CHANNELS, Tab.ON_DEMAND_DETAIL, Tab.ON_DEMAND_DOWNLOADS -> activity.startActivity(
                Intent(activity, OnDemandActivity::class.java)
                    .putExtra("page_ordinal", if (tab == Tab.ON_DEMAND_CHANNELS) Tab.ON_DEMAND.value else tab.value)
                    .putExtra("feature_id", feature?.id)
                    .putExtra("feed_id", feed?.id)
                    .putExtra("on_demand_item_id", (data as? ODItem)?.theId)
            )
            // SCHEDULE and SCHEDULE_DETAIL open the same screen with only a day. An Int in data
            // picks the day of the year, for example 45; anything else uses today's day from the
            // device calendar.
            Tab.SCHEDULE, Tab.SCHEDULE_DETAIL -> activity.startActivity(
                Intent(activity, ScheduleActivity::class.java)
                    .putExtra("day_of_the_year", data as? Int ?: Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
            )
            // A tapped link opens with its own title, or in the browser when its feature says so.
            Tab.WEB -> when {
                // A link with a null url opens an empty string rather than being skipped.
                data is Link && feature?.openLinksInExternalBrowser == true -> activity.openExternalBrowser(data.url ?: "")
                // Inside the app, a link's own title is used rather than the feature's.
                data is Link -> activity.openWebView(data.url ?: "", data.title)
                else -> (data as? String ?: (data as? SocialItem)?.linkUrl ?: feature?.links?.firstOrNull()?.url)?.let {
                    // The url is the first non-null of: a String data, a SocialItem's link, or the
                    // feature's first link. When none exists, nothing opens. The page title comes
                    // from the feature.
                    activity.openWebView(it, feature?.title)
                }
            }
            // Ignores the activity, feature and data and calls the consent SDK directly.
            Tab.CMP_PREFERENCES -> CmpSdk.showPreferences()
            // Needs String data; anything else is ignored. This is the only branch that passes the
            // transition source on.
            Tab.STATION_CHANGE -> (data as? String)?.let { activity.openStation(it, transitionSource) }
            // These settings screens open with no extras, whatever feature or data was given.
            Tab.AREA_SETTINGS -> activity.startActivity(Intent(activity, AreasActivity::class.java))
            Tab.CATEGORY_SETTINGS -> activity.startActivity(Intent(activity, CategoriesActivity::class.java))
            Tab.DEFAULT_STATION_SETTINGS -> activity.startActivity(Intent(activity, DefaultStationSelectionActivity::class.java))
            Tab.ALARM -> activity.startActivity(Intent(activity, AlarmSettingsActivity::class.java))
            else -> showPage(activity, tab, feature, feed, HomePages.of(tab, feature, feed, data))
        }
    }

    /**
     * Each listed feature type maps to one tab or destination and re-enters navigate with the same
     * data. The feed is passed only for a feature of no type, and types not listed do nothing.
     */
    private fun openFeaturePage(activity: BaseActivity, feature: Feature, data: Any?) {
        when (feature.type) {
            FeatureType.HOME -> navigate(Tab.HOME, feature, data = data)
            FeatureType.HOME2 -> navigate(Tab.HOME2, feature, data = data)
            FeatureType.ON_DEMAND -> navigate(Tab.ON_DEMAND, feature, data = data)
            FeatureType.SCHEDULE -> navigate(Tab.SCHEDULE, feature, data = data)
            FeatureType.TRACK -> navigate(Tab.TRACKS, feature, data = data)
            FeatureType.FAVOURITES -> navigate(Tab.FAVOURITE_TRACKS, feature, data = data)
            FeatureType.CONTACT -> navigate(Tab.CONTACTS, feature, data = data)
            FeatureType.FREQUENCIES -> navigate(Tab.FREQUENCIES, feature, data = data)
            FeatureType.SLEEP_TIMER -> navigate(Tab.SLEEP_TIMER, feature, data = data)
            FeatureType.SETTINGS -> navigate(Tab.SETTINGS, feature, data = data)
            FeatureType.ALARM -> navigate(Tab.ALARM, feature, data = data)
            FeatureType.WEB -> navigate(Tab.WEB_DETAIL, feature, data = data)
            FeatureType.SOCIAL -> navigate(Destination.SOCIAL, feature, data = data)
            FeatureType.STATIONS -> navigate(Destination.STATIONS, feature, data = data)
            // Search skips navigate and always uses NOT_DEFINED. Outside the home screen, the home
            // screen therefore launches with NOT_DEFINED's ordinal and the feature id.
            FeatureType.SEARCH -> showPage(activity, Tab.NOT_DEFINED, feature, null, HomePages.search(feature))
            // A feature of no type, such as a YouTube one, shows its first feed's videos.
            null -> navigate(Tab.YOU_TUBE_FEEDS, feature, feature.feeds?.firstOrNull(), data)
            else -> {}
        }
    }

    /** The home screen shows the page; another screen opens the home screen on the tab. */
    private fun showPage(activity: BaseActivity, tab: Tab, feature: Feature?, feed: Feed?, page: Fragment?) {
        // Outside the home screen the built page is discarded: only the tab ordinal and feature id
        // go into the intent, so the feed and data are lost. For example, YOU_TUBE_ITEM_DETAIL
        // opened from another screen does not carry its selected video.
        if (activity is HomeActivity) activity.showPage(tab, feature, feed, page)
        else activity.startActivity(Intent(activity, HomeActivity::class.java)
            .putExtra("launch_on_page", tab.value).putExtra("feature_id", feature?.id))
    }

    private fun pageShown(tab: Tab, feature: Feature?) {
        // The feed is always null, so listeners never receive one from this class.
        HomePageIndexer.Default.onPageSelected(tab, feature, null)
    }

    /**
     * SOCIAL and STATIONS have no tab of their own and are recorded as NOT_DEFINED.
     */
    private fun tabOf(destination: Destination) = when (destination) {
        Destination.WEB -> Tab.WEB
        Destination.STATION_CHANGE -> Tab.STATION_CHANGE
        Destination.SLEEP_TIMER -> Tab.SLEEP_TIMER
        Destination.SOCIAL, Destination.STATIONS -> Tab.NOT_DEFINED
    }
}

/**
 * Both objects use PageConfig's routing unchanged.
 */
object OnDemandPageConfig : PageConfig()

object SchedulePageConfig : PageConfig()
