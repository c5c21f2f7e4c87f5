package com.renvolia.templateapp.view.activity.home

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton
import app.base.BaseActivity
import aw.HomePageIndexer
import aw.Routing
import cast.CastManager
import com.renvolia.framework.fragments.FragmentHost
import com.renvolia.framework.fragments.FragmentNavigator
import com.renvolia.framework.fragments.FragmentNavigators
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import eo.FeedUpdate
import navigation.Navigator
import pages.HomePages
import pages.PageConfig
import remoteindicator.RemoteIndicators
import repository.AppRepository

/**
 * The launcher: the current station and the home page that launch_on_page names. It is the app's
 * navigator, and its browser opens the web screen.
 */
class HomeActivity : BaseActivity(), Navigator by PageConfig(), Routing.Browser {

    private val fragmentNavigator by FragmentNavigators.create(this, 0, R.id.container) {
        HomePages.of(launchTab(), launchFeature(), null, null) ?: Fragment()
    }
    private val feedListener = Observer<FeedUpdate> { showStation() }

    override fun getBaseFragment() = FragmentHost.of(this)

    override fun getNavigator(): FragmentNavigator = fragmentNavigator

    override fun getPageConfig(): Navigator = this

    override fun setupMediaRouter() {
        setContentView(R.layout.activity_home)
        with(findViewById<MediaRouteButton>(R.id.media_router_button)) {
            setRemoteIndicatorDrawable(RemoteIndicators.forActivity(this@HomeActivity))
            CastManager.registerButton(this)
            CastManager.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldSkipCreate()) return
        showPage(launchTab(), launchFeature(), null)
        showStation()
        // Any feed update follows a station change.
        AppRepository.addFeedListener(feedListener)
    }

    override fun onResume() {
        super.onResume()
        Routing.browser = this
    }

    override fun onPause() {
        if (Routing.browser === this) Routing.browser = null
        super.onPause()
    }

    override fun onDestroy() {
        AppRepository.removeFeedListener(feedListener)
        super.onDestroy()
    }

    private fun launchTab() = Navigator.Tab.fromOrdinal(intent.getIntExtra("launch_on_page", Navigator.Tab.HOME.value))

    /** The feature extra, or the home feature on the home tab. */
    private fun launchFeature() = intent.getStringExtra("feature_id")?.let { AppRepository.getFeature(it) }
        ?: if (launchTab() == Navigator.Tab.HOME) AppRepository.getHomeFeature() else null

    /** Shows page, when given, in the container, after the page before it. */
    fun showPage(tab: Navigator.Tab, feature: Feature?, feed: Feed?, page: Fragment? = null) {
        page?.let { fragmentNavigator.show(it) }
        findViewById<TextView>(R.id.page_title).text = feature?.title ?: tab.name
        HomePageIndexer.Default.onPageSelected(tab, feature, feed)
    }

    private fun showStation() {
        findViewById<TextView>(R.id.station_name).text = AppRepository.getCurrentStation()?.name
    }

    override fun openUrl(url: String) = openExternalBrowser(url)

    override fun openUrlWithTitle(url: String, title: String?) = openWebView(url, title)
}
