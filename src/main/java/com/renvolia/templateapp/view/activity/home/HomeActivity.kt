/*
 * Runs the home screen. Its layout comes from setupMediaRouter, which also wires the cast button.
 * onCreate binds the toolbar and live indicator view models to their views and tells the page
 * indexer which page opened. It also shows the current station and the playing item, and listens
 * to the feed and the player. Each resume registers the activity as Routing's browser and
 * HomePageIndexer's page controller, and each pause drops that registration. Toolbar callbacks
 * open the drawer and rerun the search whenever the query changes.
 */
package com.renvolia.templateapp.view.activity.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton
import app.base.BaseActivity
import navigation.HomePageIndexer
import navigation.Routing
import cast.CastManager
import com.renvolia.framework.fragments.FragmentHost
import com.renvolia.framework.fragments.FragmentNavigator
import com.renvolia.framework.fragments.FragmentNavigators
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.view.drawer.DrawerFragment
import com.renvolia.templateapp.viewmodel.view.LiveIndicatorVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar.HomeToolbarViewVM
import content.ContentModel
import repository.FeedUpdate
import navigation.Navigator
import pages.HomePages
import pages.PageConfig
import playback.AppPlayer
import playback.ContentListener
import playback.ContentSource
import remoteindicator.RemoteIndicators
import repository.AppRepository
import search.SearchFragment

/**
 * The launcher: the toolbar, the current station, the live indicator, the home page that
 * launch_on_page names, the play bar and the side menu. It is the app's navigator, its browser
 * opens the web screen, and it opens the search that the toolbar asks for.
 */
class HomeActivity : BaseActivity(), Navigator by PageConfig(), Routing.Browser, HomePageIndexer.PageController,
    LiveIndicatorVM.LiveIndicatorListener, PhoneAndTabletPlayBarVM.View, ContentListener {

    /**
     * The lambda builds the first page from the launch tab and feature; when HomePages.of finds no
     * page, it falls back to an empty Fragment.
     */
    private val fragmentNavigator by FragmentNavigators.create(this, 0, R.id.container) {
        HomePages.of(launchTab(), launchFeature(), null, null) ?: Fragment()
    }
    /**
     * This one instance is registered in onCreate and removed in onDestroy; removal needs the same
     * object. Each update only rewrites the station name.
     */
    private val feedListener = Observer<FeedUpdate> { showStation() }
    private val toolbar by ActivityAIMViewModelLazy(this, HomeToolbarViewVM::class, null) { defaultViewModelProviderFactory }
    private val liveIndicator by ActivityAIMViewModelLazy(this, LiveIndicatorVM::class, null) { defaultViewModelProviderFactory }
    /**
     * The latest query from the toolbar; openSearch reads it, so the results always match the last
     * text typed.
     */
    private var searchQuery = ""

    override fun getBaseFragment() = FragmentHost.of(this)

    override fun getNavigator(): FragmentNavigator = fragmentNavigator

    override fun getPageConfig(): Navigator = this

    /**
     * Sets the content view. Every findViewById in this class relies on this layout, including the
     * ones in onCreate.
     */
    override fun setupMediaRouter() {
        setContentView(R.layout.activity_home)
        with(findViewById<MediaRouteButton>(R.id.media_router_button)) {
            setRemoteIndicatorDrawable(RemoteIndicators.forActivity(this@HomeActivity))
            // The button is registered before refresh, so refresh can update it straight away.
            CastManager.registerButton(this)
            CastManager.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldSkipCreate()) return
        // The toolbar follows the pages from the first.
        toolbar.setView(toolbarCallbacks)
        toolbar.bindIndexer(HomePageIndexer.Default)
        // Page is null here, so nothing is pushed: the navigator's factory already supplies the
        // first page, and this call only tells the indexer the launch tab and feature.
        showPage(launchTab(), launchFeature(), null)
        showStation()
        // Any feed update follows a station change.
        AppRepository.addFeedListener(feedListener)
        // Player, strings and colour are set before setView and refreshLiveState, so the first
        // state is worked out with them.
        with(liveIndicator) {
            player = getPlayer()
            strings = AppRepository.getStrings()
            primaryColor = AppRepository.getPrimaryColor()
            setView(this@HomeActivity)
            refreshLiveState()
            val button = findViewById<View>(R.id.live_indicator)
            // Each emitted state sets the live button's selected look; the observer stops with
            // this activity's lifecycle.
            getLiveState().observe(this@HomeActivity) { button.isSelected = it }
            button.setOnClickListener { onLiveClicked() }
        }
        // Fills the play bar with what is playing now; the listener added next covers later
        // changes only.
        onItemChanged(AppPlayer.getCurrentItem())
        AppPlayer.addListener(this)
        // On recreation the fragment manager restores the drawer fragment itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.drawer, DrawerFragment()).commit()
    }

    override fun onResume() {
        super.onResume()
        // Only the resumed home activity takes routing and page-control calls.
        Routing.browser = this
        HomePageIndexer.Default.pageController = this
    }

    override fun onPause() {
        // The identity checks clear the slots only if this activity still holds them, so a
        // registration made by another activity is not wiped.
        if (Routing.browser === this) Routing.browser = null
        if (HomePageIndexer.Default.pageController === this) HomePageIndexer.Default.pageController = null
        super.onPause()
    }

    override fun onDestroy() {
        // Pairs with the registrations in onCreate, so the repository and the player stop calling
        // this activity once it is gone.
        AppRepository.removeFeedListener(feedListener)
        AppPlayer.removeListener(this)
        super.onDestroy()
    }

    /**
     * Built when the activity is constructed, so it already exists when onCreate passes it to the
     * toolbar view model.
     */
    private val toolbarCallbacks = object : HomeToolbarViewVM.HomeToolbarCallbacks {
        // Opens the drawer from the start edge with no animation.
        override fun onMenuClicked() = findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)

        // Binds each toolbar LiveData to its view and sends clicks and query text back to the
        // toolbar view model. The observers end with this activity's lifecycle.
        override fun onToolbarReady(viewModel: HomeToolbarViewVM) = with(viewModel) {
            val bar = findViewById<View>(R.id.toolbar)
            val back = findViewById<View>(R.id.back_button)
            val search = findViewById<SearchView>(R.id.search)
            toolbarVisible.observe(this@HomeActivity) { bar.isVisible = it }
            toolbarViewModel.title.observe(this@HomeActivity) { findViewById<TextView>(R.id.page_title).text = it }
            toolbarViewModel.showBack.observe(this@HomeActivity) { back.isVisible = it }
            searchVisible.observe(this@HomeActivity) { search.isVisible = it }
            findViewById<View>(R.id.menu_button).setOnClickListener { toolbarViewModel.onMenuClicked() }
            back.setOnClickListener { toolbarViewModel.onBackClicked() }
            search.setOnSearchClickListener { toolbarViewModel.onSearchClicked() }
            search.setOnQueryTextListener(searchListener)
        }

        // The title only shows the page.
        override fun onTitleClicked() {}

        override fun onSearchQueryChanged(query: String) {
            searchQuery = query
            // A new query replaces the results shown rather than going on the back stack after them.
            if (supportFragmentManager.findFragmentById(R.id.container) is SearchFragment) supportFragmentManager.popBackStack()
            openSearch()
        }

        // Sends the toolbar's back through the dispatcher, so any registered back callbacks run
        // first.
        override fun onBackPressed() = onBackPressedDispatcher.onBackPressed()
    }

    /** The on-demand items whose titles hold the query typed in the toolbar. */
    override fun openSearch() = getNavigator().show(SearchFragment.newInstance(searchQuery, null))

    // The play bar shows what plays.
    override fun onLiveInfoRequested() {}

    /**
     * Source changes need no change to the play bar.
     */
    override fun onSourceChanged(source: ContentSource?) {}

    /** The play bar: the name of the station or the title of the item playing. */
    override fun onItemChanged(model: ContentModel?) {
        // Stations show their name and on-demand items their title; any other model, or null,
        // clears the text.
        findViewById<TextView>(R.id.play_bar).text = when (model) {
            is Startup.Station -> model.name
            is ODItem -> model.title
            else -> null
        }
    }

    /**
     * Reads the page number from the launch intent, defaulting to HOME's value; for example, with
     * no extra the launch tab is HOME.
     */
    private fun launchTab() = Navigator.Tab.fromOrdinal(intent.getIntExtra("launch_on_page", Navigator.Tab.HOME.value))

    /** The feature extra, or the home feature on the home tab. */
    private fun launchFeature() = intent.getStringExtra("feature_id")?.let { AppRepository.getFeature(it) }
        ?: if (launchTab() == Navigator.Tab.HOME) AppRepository.getHomeFeature() else null

    /** Shows page, when given, in the container, after the page before it; the toolbar follows. */
    fun showPage(tab: Navigator.Tab, feature: Feature?, feed: Feed?, page: Fragment? = null) {
        // With a null page only the indexer is told, so the toolbar changes but the container
        // keeps its page.
        page?.let { fragmentNavigator.show(it) }
        HomePageIndexer.Default.onPageSelected(tab, feature, feed)
    }

    private fun showStation() {
        // With no current station the name is cleared.
        findViewById<TextView>(R.id.station_name).text = AppRepository.getCurrentStation()?.name
    }

    /**
     * Plain links leave the app; links with a title open in the in-app web screen.
     */
    override fun openUrl(url: String) = openExternalBrowser(url)

    override fun openUrlWithTitle(url: String, title: String?) = openWebView(url, title)
}
