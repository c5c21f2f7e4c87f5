package pages

import android.content.Intent
import app.base.BaseActivity
import app.base.TransitionSource
import aw.HomePageIndexer
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.ondemand.OnDemandActivity
import com.renvolia.templateapp.view.activity.schedule.ScheduleActivity
import navigation.Navigator
import navigation.Navigator.Destination
import navigation.Navigator.Tab
import java.util.Calendar

/**
 * How a screen's pages navigate, from the activity in front: the on-demand, schedule, web and
 * station change tabs open their screens; any other tab is a home page, shown by the home screen.
 */
open class PageConfig : Navigator {

    override fun onScreenShown(tab: Tab, feature: Feature?) = pageShown(tab, feature)
    override fun trackScreen(tab: Tab, feature: Feature?) = pageShown(tab, feature)
    override fun onPageOpened(tab: Tab, feature: Feature) = pageShown(tab, feature)
    override fun setCurrentTab(tab: Tab, feature: Feature?) = pageShown(tab, feature)
    override fun setCurrentScreen(destination: Destination, feature: Feature?) = pageShown(tabOf(destination), feature)
    override fun showTab(tab: Tab, feature: Feature?, feed: Feed?) = navigate(tab, feature, feed)
    override fun navigateTo(tab: Tab, feature: Feature?, feed: Feed?, item: Any?) = navigate(tab, feature, feed, item)
    override fun openTab(tab: Tab) = navigate(tab)
    override fun openScreen(tab: Tab) = navigate(tab)
    override fun openWeb(tab: Tab, feature: Feature, url: String?) = navigate(tab, feature, null, url)
    override fun openFeature(tab: Tab, feature: Feature) = navigate(tab, feature)
    override fun openChannel(tab: Tab, feature: Feature, feed: Feed) = navigate(tab, feature, feed)

    override fun profileOpener(): Navigator.ProfileOpener = object : Navigator.ProfileOpener {
        override fun openProfile(link: String) = navigate(Tab.WEB, data = link)
    }

    override fun navigate(destination: Destination, feature: Feature?, feed: Feed?, data: Any?, source: TransitionSource?) =
        navigate(tabOf(destination), feature, feed, data, source)

    override fun navigate(tab: Tab, feature: Feature?, feed: Feed?, data: Any?, transitionSource: TransitionSource?) {
        val activity = AppLifecycleManager.currentActivity as? BaseActivity ?: return
        when (tab) {
            Tab.ON_DEMAND, Tab.ON_DEMAND_CHANNELS, Tab.ON_DEMAND_DETAIL, Tab.ON_DEMAND_DOWNLOADS -> activity.startActivity(
                Intent(activity, OnDemandActivity::class.java)
                    .putExtra("page_ordinal", if (tab == Tab.ON_DEMAND_CHANNELS) Tab.ON_DEMAND.value else tab.value)
                    .putExtra("feature_id", feature?.id)
                    .putExtra("feed_id", feed?.id)
                    .putExtra("on_demand_item_id", (data as? ODItem)?.theId)
            )
            Tab.SCHEDULE, Tab.SCHEDULE_DETAIL -> activity.startActivity(
                Intent(activity, ScheduleActivity::class.java)
                    .putExtra("day_of_the_year", data as? Int ?: Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
            )
            Tab.WEB, Tab.WEB_DETAIL -> (data as? String ?: feature?.links?.firstOrNull()?.url)?.let {
                activity.openWebView(it, feature?.title)
            }
            Tab.STATION_CHANGE -> (data as? String)?.let { activity.openStation(it, transitionSource) }
            else -> if (activity is HomeActivity) activity.showPage(tab, feature, feed)
            else activity.startActivity(Intent(activity, HomeActivity::class.java).putExtra("launch_on_page", tab.value))
        }
    }

    private fun pageShown(tab: Tab, feature: Feature?) {
        HomePageIndexer.Default.onPageSelected(tab, feature, null)
    }

    private fun tabOf(destination: Destination) = when (destination) {
        Destination.WEB -> Tab.WEB
        Destination.STATION_CHANGE -> Tab.STATION_CHANGE
        Destination.SLEEP_TIMER -> Tab.SLEEP_TIMER
        Destination.SOCIAL, Destination.STATIONS -> Tab.HOME
    }
}

object OnDemandPageConfig : PageConfig()

object SchedulePageConfig : PageConfig()
