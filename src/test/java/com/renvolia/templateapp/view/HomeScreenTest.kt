/*
 * Robolectric tests of the launcher's home screen as a user meets it: the hero slides, the feature
 * list, the side menu, the toolbar, the live indicator and the play bar. serve writes an edited
 * copy of the bundled startup, with only its stations array changed, into the FeedServer. launch
 * then starts HomeActivity and waits for the station's feeds. The page is read back as a ViewGroup
 * whose child 0 holds the hero slides and whose child 1 is the list of feature and station cells.
 * Sign-in and the hero state are process-wide, so tearDown resets them after every test.
 */
package com.renvolia.templateapp.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import navigation.HomePageIndexer
import com.renvolia.framework.alarm.Alarm
import com.renvolia.templateapp.R
import com.renvolia.templateapp.TemplateApp
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.stationchange.StationChangeActivity
import com.renvolia.templateapp.view.fragment.home.HomeFragment
import com.renvolia.templateapp.view.fragment.home2.Home2Fragment
import com.renvolia.templateapp.view.fragment.tracks.TracksFragment
import com.renvolia.templateapp.view.activity.alarmsettings.AlarmSettingsActivity
import com.renvolia.templateapp.view.fragment.webview.WebDetailFragment
import favourites.FavouritesManager
import herostate.HeroState
import herostate.HeroStateRepository
import alarm.AlarmInfo
import navigation.Navigator.Tab
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playback.AppPlayer
import playback.ContentSource
import playback.SourceType
import repository.AppRepository
import signin.SignInClient
import stations.RecentStations
import testdata.FeedServer

/** The launcher's home pages, side menu, toolbar, live indicator and play bar, as a user meets them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TemplateApp::class)
class HomeScreenTest {

    /**
     * A new server for each test instance, so no test sees another's served bodies.
     */
    private val feeds = FeedServer()

    @After
    fun tearDown() {
        SignInClient.signOut()
        // setState in one test would otherwise carry into the next test's default slide.
        HeroStateRepository.reset()
        feeds.close()
    }

    /** Serves the bundled startup with its stations edited. */
    private fun serve(edit: JSONArray.() -> Unit) {
        // Same source as the other tests: the startup bundled as a raw resource, parsed so it can
        // be edited.
        val json = JSONObject(feeds.context.resources.openRawResource(R.raw.startup).reader().readText())
        // The edit receives the stations array only, so every change below is made per station.
        json.getJSONArray("stations").edit()
        // Undoes org.json's escaping of forward slashes so URLs in the served body stay plain. It
        // must be served before launch() reads it.
        feeds.bodies["startup.json"] = json.toString().replace("\\/", "/")
    }

    /**
     * The feature array of the station at that index in the edited stations array.
     */
    private fun JSONArray.features(station: Int) = getJSONObject(station).getJSONArray("features")

    /** Starts the launcher once the station's feeds are in. */
    private fun launch() = feeds.launch().also { feeds.settle() }

    private fun page(home: HomeActivity): Fragment {
        // Idles first so a pending fragment commit has landed before the container is queried.
        shadowOf(Looper.getMainLooper()).idle()
        return home.supportFragmentManager.findFragmentById(R.id.container)!!
    }

    /**
     * The direct children of a ViewGroup, in layout order.
     */
    private fun ViewGroup.kids() = (0 until childCount).map { getChildAt(it) }

    /** The hero's slides, each its text and then its buttons. */
    private fun slides(page: Fragment) = ((page.view as ViewGroup).getChildAt(0) as ViewGroup).kids().map { (it as ViewGroup).kids().map { v -> v as TextView } }

    /**
     * The first view of each slide is its text. The buttons follow it.
     */
    private fun List<List<TextView>>.texts() = map { it[0].text.toString() }

    /**
     * Clicks the first view with that label. first() throws if no view has it.
     */
    private fun List<TextView>.tap(label: String) = first { it.text == label }.performClick()

    /**
     * Child 0 of the home page is the hero and child 1 is the list of cells.
     */
    private fun list(page: Fragment) = (page.view as ViewGroup).getChildAt(1) as ListView

    /**
     * Unlike the feature-page helper, this one has no null check, so the adapter must already be
     * set.
     */
    private fun ListView.rows() = (0 until adapter.count).map { adapter.getItem(it).toString() }

    /**
     * Finds the row by its text, so a title that appears twice taps the first one.
     */
    private fun ListView.tap(row: String) = performItemClick(null, rows().indexOf(row), 0)

    /**
     * No declared return type here, so the result stays nullable and assertNull can check that
     * nothing was started.
     */
    private fun HomeActivity.started() = shadowOf(this).nextStartedActivity

    private fun HomeActivity.title() = findViewById<TextView>(R.id.page_title).text.toString()

    @Test
    fun homeShowsTheStationsHeroAndFeaturesAndItsCellsRoute() {
        // Locks the second station, Radio Two, so a tap on its cell asks for login.
        serve { getJSONObject(1).put("loginStationVisibility", "LOCKED") }
        val home = launch()
        val page = page(home) as HomeFragment
        // Polls until the hero holds the now-playing slide and an image slide, whose text is its
        // type name.
        feeds.await { slides(page).texts() == listOf("Now Song", "IMAGE_THEME_1") }
        // The now-playing slide of an advert offers the station's contacts, neither share nor like.
        assertEquals(listOf("Now Song", "CALL_US", "EMAIL_US", "TEXT_US", "WHATS_APP", "MORE", "MORE_INFO"), slides(page)[0].map { it.text.toString() })
        // WHATS_APP opens a wa.me link for the station's number.
        slides(page)[0].tap("WHATS_APP")
        assertEquals("https://wa.me/100000021", home.started().dataString)
        val list = list(page)
        // The home list mixes cells for every feature of the current station with one cell for
        // each station.
        assertTrue(list.rows().containsAll(AppRepository.allFeatures().map { it.title } + listOf("Radio One", "Radio Two")))
        // No SEARCH feature is served here, so the toolbar search stays hidden.
        assertFalse(home.findViewById<View>(R.id.search).isVisible)

        list.tap("Podcasts")
        // Podcasts opens its own screen, passing the feature's id.
        assertEquals("one-od", home.started().getStringExtra("feature_id"))
        val requests = SignInClient.loginRequests
        list.tap("Radio Two")
        // The locked station asks for login once and, as checked next, starts nothing.
        assertEquals(requests + 1, SignInClient.loginRequests)
        assertNull(home.started())
        SignInClient.signIn()
        list.tap("Radio Two")
        // After sign-in, the tap starts StationChangeActivity. Building it starts a new
        // HomeActivity, which is built in turn so the second station's home page can be read.
        val change = Robolectric.buildActivity(StationChangeActivity::class.java, home.started()).setup().get()
        val next = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(change).nextStartedActivity).setup().get()
        val rows = list(page(next)).rows()
        // allFeatures() now answers for the second station. Its cells are all there and the
        // Podcasts cell, a feature of the first station, is gone.
        assertTrue(rows.containsAll(AppRepository.allFeatures().map { it.title }) && "Podcasts" !in rows)
    }

    @Test
    fun eachHeroSlideShowsAndItsActionsWork() {
        // Serves a now-playing track so the now-playing slide has a title to show and a track to
        // like.
        feeds.bodies["tracks.json"] = """{"nowPlaying": {"title": "Like Song", "artist": "Band L"}}"""
        // Replaces the first feature's hero with four slides, one of each kind tested below:
        // default, now-playing, video and web link.
        serve {
            features(0).getJSONObject(0).put("heroSlides", JSONArray("""[{"type": "DEFAULT_THEME_1"}, {"type": "NOW_PLAYING_THEME_2"},
                {"type": "VIDEO", "url": "https://video.example/clip.m3u8", "title": "Clip"}, {"type": "WEBLINK_THEME_1", "linkUrl": "https://web.example/", "title": "Site"}]"""))
        }
        val home = launch()
        val page = page(home)
        // The default slide shows its type name, and the others show the track title or their own
        // title.
        feeds.await { slides(page).texts() == listOf("DEFAULT_THEME_1", "Like Song", "Clip", "Site") }
        val (_, nowPlaying, video, webLink) = slides(page)
        // Unlike the advert in the first test, this now-playing slide offers SHARE and LIKE before
        // the station's contacts.
        assertEquals(listOf("Like Song", "SHARE", "LIKE", "CALL_US", "EMAIL_US", "TEXT_US", "WHATS_APP", "MORE", "MORE_INFO"), nowPlaying.map { it.text.toString() })
        // Two taps on LIKE toggle the current track into and then out of the favourites, giving
        // true and then false.
        val liked = (1..2).map { nowPlaying.tap("LIKE"); FavouritesManager.isFavourite(TracksFeedRepo.currentNowPlaying!!) }
        assertEquals(listOf(true, false), liked)
        video.tap("Play")
        // Play on the video slide passes the slide's url as "video_url".
        assertEquals("https://video.example/clip.m3u8", home.started().getStringExtra("video_url"))
        webLink.tap("Open")
        // Open on the web-link slide passes its linkUrl as "url".
        assertEquals("https://web.example/", home.started().getStringExtra("url"))

        // The default slide shows the state's status text; the now-playing slide follows the player.
        HeroStateRepository.setState(HeroState.STATE_ONE)
        // After the state is set to STATE_ONE, the default slide shows that state's status text in
        // place of its type name.
        assertEquals("On air now", slides(page)[0][0].text.toString())
        HeroStateRepository.setState(HeroState.STATE_SIX)
        val feature = AppRepository.getFeature("one-od")!!
        // Plays an on-demand episode of the one-od feature's single feed. The now-playing slide
        // then shows the episode's title, so it takes its title from the player and not from the
        // tracks feed.
        AppPlayer.play(ODItem("ep", "Episode", null, null, null, 0, "https://media.example/ep.mp3", "audio/mpeg", feature, feature.feeds!!.single()), ContentSource(SourceType.IP_OD))
        assertEquals("Episode", slides(page)[1][0].text.toString())
    }

    @Test
    fun backFromAPageShowsTheHomePageAndOnTheHomePageEndsTheLauncher() {
        val home = launch()
        list(page(home)).tap("Tracks")
        assertTrue(page(home) is TracksFragment)
        // The first back press returns from the Tracks page to the home page and leaves the
        // launcher running.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(page(home) is HomeFragment)
        assertFalse(home.isFinishing)
        // On the home page, back ends the launcher.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun aLinkCellOpensItsOwnLinkInTheWebViewOrTheBrowser() {
        // A WEB feature with two links. Each link becomes its own cell, which is why "Second" can
        // be tapped by its title.
        serve { features(0).put(JSONObject("""{"id": "one-links", "type": "WEB", "title": "Links",
            "links": [{"title": "First", "url": "http://localhost:8080/first"}, {"title": "Second", "url": "http://localhost:8080/second"}]}""")) }
        val home = launch()
        list(page(home)).tap("Second")
        // By default the link opens in the app's web view, with the link's url and title as
        // extras.
        home.started().let { assertEquals(listOf(feeds.url("/second"), "Second"), listOf(it.getStringExtra("url"), it.getStringExtra("title"))) }
        // The flag is changed on the repository's feature object while the app runs. The same cell
        // then starts an ACTION_VIEW intent for the browser.
        AppRepository.getFeature("one-links")!!.openLinksInExternalBrowser = true
        list(page(home)).tap("Second")
        home.started().let { assertEquals(Intent.ACTION_VIEW to feeds.url("/second"), it.action to it.dataString) }
    }

    @Test
    fun aFeatureOfNoTypeOpensItsYouTubeFeedWhoseVideosThenShowOnTheHomePage() {
        val home = launch()
        list(page(home)).tap("Videos")
        val videos = page(home).view as ListView
        // The feature's YouTube feed loads over the server, so the test polls until its two videos
        // are listed.
        feeds.await { videos.adapter?.count == 2 }
        home.onBackPressedDispatcher.onBackPressed()
        // After going back, the videos loaded by the feed also appear as cells on the home page.
        assertTrue(list(page(home)).rows().containsAll(listOf("New clip", "Old clip")))
    }

    @Test
    fun aHome2HomeFeatureShowsHome2sPageWithItsFeatures() {
        // Records station two as recent before the launcher starts. The page read below must then
        // be a Home2Fragment.
        RecentStations.add("two")
        val home = launch()
        val page = page(home) as Home2Fragment
        // Home2's hero here holds only the default slide.
        assertEquals(listOf("DEFAULT_THEME_1"), slides(page).texts())
        val list = list(page)
        assertTrue(list.rows().containsAll(listOf("Home", "Playlist", "Website", "Stations")))
        list.tap("Website")
        // Website opens inside the launcher's container as a WebDetailFragment, not as a separate
        // activity.
        assertTrue(page(home) is WebDetailFragment)
    }

    @Test
    fun drawerListsTheFeaturesForTheLoginAndTheStationsAndOpensTheirPages() {
        serve {
            // One feature is shown only when signed in and one only when signed out. Signing in
            // before launch means only Members may appear in the menu.
            features(0).put(JSONObject("""{"id": "one-members", "type": "WEB", "title": "Members", "loginVisibility": "WHEN_LOGGED_IN"}"""))
                .put(JSONObject("""{"id": "one-join", "type": "WEB", "title": "Join", "loginVisibility": "WHEN_LOGGED_OUT"}"""))
        }
        SignInClient.signIn()
        val home = launch()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toolbar's menu button opens the drawer from the start edge.
        home.findViewById<View>(R.id.menu_button).performClick()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        val menu = home.supportFragmentManager.findFragmentById(R.id.drawer)!!.view as ViewGroup
        // The drawer's first ListView lists the features and its second lists the stations. The
        // destructuring needs at least two ListViews.
        val (rows, stations) = menu.kids().filterIsInstance<ListView>()
        // The feature rows come in this order. Members is present and Join is absent.
        assertEquals(listOf("Home", "Tracks", "Schedule", "Social", "Podcasts", "Favourites", "Settings", "Members"), rows.rows())
        assertEquals(listOf("Radio One"), stations.rows())
        // The drawer's Alarm entry is marked selected only while the alarm is enabled.
        val alarm = menu.kids().filterIsInstance<TextView>().first { it.text == "Alarm" }
        Alarm.set(AlarmInfo("one", 1_000L, true))
        assertTrue(alarm.isSelected)
        Alarm.set(AlarmInfo("one", 1_000L, false))
        assertFalse(alarm.isSelected)

        rows.tap("Tracks")
        // A drawer row switches the launcher's tab, sets the page title and, as checked next,
        // closes the drawer.
        assertEquals(Tab.TRACKS to "Tracks", HomePageIndexer.Default.tab to home.title())
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        alarm.performClick()
        assertEquals(AlarmSettingsActivity::class.java.name, home.started().component?.className)
        // filterIsInstance gives a List<TextView>, so this uses the label helper for slide buttons
        // to click the Settings entry.
        menu.kids().filterIsInstance<TextView>().tap("Settings")
        assertEquals(Tab.SETTINGS, HomePageIndexer.Default.tab)
        stations.tap("Radio One")
        // A station row starts a station change even for the station already current.
        assertEquals("one", home.started().getStringExtra("station_id"))
    }

    @Test
    fun toolbarFollowsThePageAndItsSearchOpensTheResults() {
        // A SEARCH feature marked showOnHome makes the toolbar search visible on the home page.
        serve { features(0).put(JSONObject("""{"id": "one-search", "type": "SEARCH", "title": "Search", "showOnHome": true}""")) }
        val home = launch()
        val search = home.findViewById<SearchView>(R.id.search)
        assertEquals("Home", home.title())
        assertTrue(search.isVisible)
        // Setting the query without submitting already opens a results page that carries the query
        // in its arguments.
        search.setQuery("Episode", false)
        assertEquals("Episode", page(home).arguments?.getString("query"))
        home.getPageConfig().navigate(Tab.SETTINGS)
        assertEquals("Settings", home.title())
        // The settings page has its own title and hides the search.
        assertFalse(search.isVisible)
    }

    @Test
    fun liveIndicatorPlaysTheCurrentStationAndThePlayBarShowsIt() {
        val home = launch()
        home.findViewById<View>(R.id.live_indicator).performClick()
        // The live indicator hands the current station object itself to the player, which
        // assertSame confirms. The play bar then shows the station's name.
        assertSame(AppRepository.getCurrentStation(), AppPlayer.getCurrentItem())
        assertEquals("Radio One", home.findViewById<TextView>(R.id.play_bar).text.toString())
    }
}
