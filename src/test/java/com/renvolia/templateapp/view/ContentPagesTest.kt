/*
 * Drives HomeActivity, launched through FeedServer, page by page: each test navigates through
 * getPageConfig().navigate, taps an entry or a row, and checks what the page shows and which
 * intent, dialog or SDK call the tap produced. Pages are found as the view of the fragment in
 * R.id.container, after the main looper has run so that fragment changes are committed. Settings
 * tests edit the served startup before launch and sign in. Sign-in, the push token and the server
 * are shared state, so tearDown resets all three.
 */
package com.renvolia.templateapp.view

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.renvolia.templateapp.R
import com.renvolia.templateapp.TemplateApp
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.ondemand.OnDemandActivity
import com.renvolia.templateapp.view.activity.webview.WebViewActivity
import com.renvolia.templateapp.view.fragment.home.HomeFragment
import cmp.CmpSdk
import navigation.Navigator.Tab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import playback.AppPlayer
import playback.PlaybackStates
import push.PushMessaging
import repository.AppRepository
import signin.SignInClient
import testdata.FeedServer
import java.lang.reflect.Proxy

/** The settings, web, YouTube, news and search pages, opened from the launcher as a user opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TemplateApp::class)
class ContentPagesTest {

    private val feeds = FeedServer()

    @After
    fun tearDown() {
        // Signing out and clearing the token keep later tests from starting signed in or with a
        // token.
        SignInClient.signOut()
        PushMessaging.token = null
        feeds.close()
    }

    private fun HomeActivity.page(): View {
        // Running the main looper commits pending fragment transactions before the page is read.
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
    }

    /**
     * first throws if no entry has that text; the cast assumes every child of the page is a
     * TextView.
     */
    private fun HomeActivity.tap(entry: String) = (page() as ViewGroup).children.first { (it as TextView).text == entry }.performClick()

    /**
     * Each row is its adapter item's toString().
     */
    private fun ListView.rows() = (0 until adapter.count).map { adapter.getItem(it).toString() }

    /**
     * Each call consumes one recorded start, so taps made in turn are checked in turn.
     */
    private fun HomeActivity.started(): Intent = shadowOf(this).nextStartedActivity

    /** Opens the settings page, signed in, with accounts and profiles on. */
    private fun settings(): HomeActivity {
        // The startup body is edited before launch, so the configuration the app loads already
        // holds these flags.
        feeds.bodies["startup.json"] = feeds.context.resources.openRawResource(R.raw.startup).reader().readText()
            .replace("\"offline\": false", "\"account\": true, \"profile\": true")
        val home = feeds.launch()
        // Selects station "one" before navigating; the completion callback is not needed.
        AppRepository.changeStation("one") {}
        SignInClient.signIn()
        // NOT_DEFINED with a feature lets the feature pick the page.
        home.getPageConfig().navigate(Tab.NOT_DEFINED, AppRepository.getFeature("one-settings"))
        return home
    }

    @Test
    fun settingsShowsItsEntriesOpensThePrivacyAndTermsPagesAndTheConsentPreferencesAndLogsOut() {
        val home = settings()
        // The first entry carries the current station's name.
        assertEquals(listOf("Change default station (Radio One)", "Topics", "Consent", "Privacy", "Terms", "Ads", "Offline", "Push notifications", "Push token", "Log out", "Delete account"),
            (home.page() as ViewGroup).children.map { (it as TextView).text.toString() }.toList())
        home.tap("Privacy")
        // Privacy and Terms each open an activity with the page URL in the "url" extra.
        assertEquals(feeds.url("/privacy.html"), home.started().getStringExtra("url"))
        home.tap("Terms")
        assertEquals(feeds.url("/terms.html"), home.started().getStringExtra("url"))
        val requests = CmpSdk.preferenceRequests
        home.tap("Consent")
        // Each Consent tap makes one more preference request.
        assertEquals(requests + 1, CmpSdk.preferenceRequests)
        home.tap("Log out")
        assertEquals(false, SignInClient.signedIn.value)
        feeds.settle()
    }

    @Test
    fun deletingTheAccountSignsOutStopsThePlayerAndShowsTheHomePage() {
        val home = settings()
        // Starts playback so the delete can be seen to stop it.
        AppRepository.getCurrentStation()!!.play()
        home.tap("Delete account")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the looper so the navigation after deleting is committed.
        home.page()
        assertEquals(listOf(false, false), listOf(SignInClient.signedIn.value, PlaybackStates.from(AppPlayer.playbackState)))
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        feeds.settle()
    }

    @Test
    fun thePushTokenPageShowsTheToken() {
        // Set before launch so the page has a token to show.
        PushMessaging.token = "t1"
        val home = feeds.launch()
        home.getPageConfig().navigate(Tab.SETTINGS)
        home.tap("Push token")
        // The push token page is a single TextView.
        assertEquals("t1", (home.page() as TextView).text)
    }

    @Test
    fun aWebFeatureListsItsLinksOrNoneAndOpensThemInTheWebViewOrTheBrowser() {
        val home = feeds.launch()
        // The web feature belongs to station "two".
        AppRepository.changeStation("two") {}
        val web = AppRepository.getFeature("two-web")!!
        home.getPageConfig().navigate(Tab.NOT_DEFINED, web)
        val links = home.page() as ListView
        assertEquals(listOf("Site"), links.rows())
        links.performItemClick(null, 0, 0)
        // By default a link opens WebViewActivity with its title and URL as extras.
        home.started().let { assertEquals(listOf(WebViewActivity::class.java.name, "Site", feeds.url("/")), listOf(it.component?.className, it.getStringExtra("title"), it.getStringExtra("url"))) }
        // With this flag the same tap sends an ACTION_VIEW intent with the URL as data.
        web.openLinksInExternalBrowser = true
        links.performItemClick(null, 0, 0)
        home.started().let { assertEquals(Intent.ACTION_VIEW to feeds.url("/"), it.action to it.dataString) }
        // With no links, the page shows no rows.
        web.links = null
        // Navigating again rebuilds the page from the changed feature.
        home.getPageConfig().navigate(Tab.NOT_DEFINED, web)
        assertEquals(0, (home.page() as ListView).adapter.count)
    }

    @Test
    fun theWebViewLoadsItsPageSharesItAndDialsTelLinks() {
        val home = feeds.launch()
        // The WEB tab with a URL starts WebViewActivity, whose intent is then used to build it.
        home.getPageConfig().navigate(Tab.WEB, data = feeds.url("/page"))
        val web = Robolectric.buildActivity(WebViewActivity::class.java, home.started()).setup().get()
        val content = web.findViewById<ViewGroup>(android.R.id.content)
        // The first child of the content is the WebView; the second is the share control.
        val page = content.getChildAt(0) as WebView
        assertEquals(feeds.url("/page"), shadowOf(page).lastLoadedUrl)
        content.getChildAt(1).performClick()
        // The share intent comes wrapped in EXTRA_INTENT, as a chooser carries it.
        val share = shadowOf(web).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(feeds.url("/page"), share.getStringExtra(Intent.EXTRA_TEXT))
        // A request stub that answers only getUrl.
        val tel = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ ->
            if (m.name == "getUrl") Uri.parse("tel:0123") else null
        } as WebResourceRequest
        // true means the WebView does not load the tel link; the activity starts an intent with
        // it.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, tel))
        assertEquals("tel:0123", shadowOf(web).nextStartedActivity.dataString)
    }

    @Test
    fun theYouTubeFeedListsItsVideosAndATapOpensThePagerAtIt() {
        val home = feeds.launch()
        val videos = AppRepository.getFeature("one-videos")!!
        // single() throws unless the feature has exactly one feed.
        home.getPageConfig().navigate(Tab.YOU_TUBE_FEEDS, videos, videos.feeds!!.single())
        val list = home.page() as ListView
        // Waits until both videos have loaded.
        feeds.await { list.adapter?.count == 2 }
        assertEquals(listOf("New clip", "Old clip"), list.rows())
        // Tapping the second row opens a pager over both videos at index 1.
        list.performItemClick(null, 1, 0)
        val pager = home.page() as ViewPager
        assertEquals(2 to 1, pager.adapter!!.count to pager.currentItem)
    }

    @Test
    fun theNewsFeedListsItsArticlesWithAdvertsAndOpensOneOnceSignedIn() {
        // Adds a LOCKED news feature whose feed reuses the podcast feed, placed before "one-favs".
        feeds.bodies["startup.json"] = feeds.context.resources.openRawResource(R.raw.startup).reader().readText().replace("{\"id\": \"one-favs\"",
            "{\"id\": \"one-news\", \"loginVisibility\": \"LOCKED\", \"feeds\": [{\"id\": \"news\", \"url\": \"http://localhost:8080/podcast.xml\"}]}, {\"id\": \"one-favs\"")
        val home = feeds.launch()
        home.getPageConfig().navigate(Tab.NEWS_FEEDS, AppRepository.getFeature("one-news"))
        val list = home.page() as ListView
        // Six rows, adverts included; each article row shows its title and date on two lines.
        feeds.await { list.adapter?.count == 6 }
        assertEquals(listOf("Episode one\nMon, 1 Jan 2024", "Advert", "Episode three\nWed, 3 Jan 2024"), list.rows().take(3))
        val requests = SignInClient.loginRequests
        // While signed out, a tap asks for login instead of opening the article.
        list.performItemClick(null, 0, 0)
        assertEquals(requests + 1, SignInClient.loginRequests)
        SignInClient.signIn()
        list.performItemClick(null, 0, 0)
        assertEquals("https://news.example/one", home.started().getStringExtra("url"))
    }

    @Test
    fun aSearchFeatureShowsTheResultsBySectionAndOneOpens() {
        val home = feeds.launch()
        // Search results need on-demand items and the now playing track to be loaded first.
        feeds.await { ODFeedRepo.getODItems().isNotEmpty() && TracksFeedRepo.currentNowPlaying != null }
        // A bare SEARCH feature that the configuration does not list.
        home.getPageConfig().navigate(Tab.NOT_DEFINED, Startup.Station.Feature().apply { type = Startup.FeatureType.SEARCH })
        val list = home.page() as ListView
        val rows = list.rows()
        // Each section starts with a header row followed by its results.
        assertEquals(listOf("Stations", "Radio One", "Podcasts"), rows.take(3))
        assertEquals(listOf("Tracks", "Now Song", "Earlier Song", "First Song"), rows.takeLast(4))
        // Row 3 is the first podcast result, right after the "Podcasts" header.
        list.performItemClick(null, 3, 0)
        // A podcast result opens OnDemandActivity with the item's id as an extra.
        home.started().let { assertEquals(OnDemandActivity::class.java.name to ODFeedRepo.getODItems()[0].theId, it.component?.className to it.getStringExtra("on_demand_item_id")) }
    }
}
