package com.renvolia.templateapp.viewmodel.fragment

import android.graphics.Color
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import aw.Routing
import base.BaseViewModel
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.framework.videoplayer.VideoPlayer
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.fragment.settings.PushNotificationTokenActionFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.social.SocialFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.tracks.TracksFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.webview.WebDetailFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.webview.WebViewFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed.YouTubeFeedFragmentVM
import analytics.StationAnalytics
import com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM
import intents.CallIntent
import intents.ShareTask
import navigation.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playback.AppPlayer
import repository.AppRepository
import testdata.FeedServer
import theme.PrimaryColor
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

/** Keeps each call made on the interfaces it stands in for: the method's name and arguments. */
class Calls : ArrayList<Pair<String, List<Any?>>>() {
    inline fun <reified T : Any> of(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { p, m, a ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(p)
            "equals" -> p === a[0]
            "toString" -> "calls"
            else -> add(m.name to (a?.toList() ?: emptyList())).let { null }
        }
    } as T

    fun args(name: String) = last { it.first == name }.second
}

/** The screens' view models, made as their fragments make them, against the feeds of the test server. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val feeds = FeedServer()
    private val calls = Calls()
    private val navigator: Navigator = calls.of()
    private val strings get() = LanguagesFeedRepo.strings

    @Before
    fun start() {
        feeds.loadStartup()
        AppRepository.changeStation("one") {}
    }

    @After
    fun tearDown() = feeds.close()

    private fun <VM : BaseViewModel<*>> screen(type: KClass<VM>): VM {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "screen").commitNow()
        return FragmentAIMViewModelLazy(fragment, type, null) { fragment.defaultViewModelProviderFactory }.value
    }

    @Test
    fun settingsShowTheStationAndOpenTheProfile() {
        val vm = screen(SettingsFragmentVM::class)
        vm.setView(calls.of())
        vm.strings = strings
        vm.style = AppRepository.getStyle()
        vm.primaryColor = PrimaryColor(Color.RED)
        vm.player = AppPlayer
        vm.initialize(navigator)
        assertEquals(listOf(Navigator.Tab.SETTINGS), calls.args("openTab"))
        assertEquals("${strings.settings_menu_change_default_station} (Radio One)", vm.defaultStationText.value)
        vm.openUserProfile()
        assertEquals(feeds.url("/profile.html"), calls.args("openWeb")[2])

        val token = screen(PushNotificationTokenActionFragmentVM::class)
        token.setView(calls.of())
        token.setToken("t1")
        token.showCurrentToken()
        assertEquals(listOf("t1"), calls.args("showToken"))
    }

    @Test
    fun webViewLoadsThePageAndDialsTelLinks() {
        val vm = screen(WebViewFragmentVM::class)
        vm.setView(calls.of())
        vm.load(feeds.url("/page"), null, navigator, "Page")
        val web = WebView(feeds.context)
        vm.service.webView = web
        assertEquals(feeds.url("/page"), shadowOf(web).lastLoadedUrl)
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ ->
            if (m.name == "getUrl") Uri.parse("tel:0123") else null
        } as WebResourceRequest
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request))
        assertEquals("0123", (calls.args("dialTelephone")[0] as CallIntent).number)
        vm.share()
        assertEquals("Page ${feeds.url("/page")}", (calls.args("showShare")[0] as ShareTask).text)
    }

    @Test
    fun webDetailListsTheLinksAndOpensThemInApp() {
        AppRepository.changeStation("two") {}
        val vm = screen(WebDetailFragmentVM::class)
        vm.load("two-web", navigator)
        assertEquals(listOf("Site"), vm.links.value!!.map { it.title })
        assertEquals(listOf(Navigator.Tab.WEB_DETAIL, vm.feature), calls.args("trackScreen"))
        Routing.browser = calls.of()
        vm.listener.openLink(vm.links.value!![0])
        assertEquals(listOf(feeds.url("/"), "Site"), calls.args("openUrlWithTitle"))
    }

    @Test
    fun videoPlaysOnlyWhenAutoplayIsAsked() {
        val vm = screen(VideoFragmentVM::class)
        vm.loadVideo("http://v/clip.m3u8", "Clip", null, true)
        val player = VideoPlayer(vm.playerConfig)
        vm.setPlayer(player)
        assertTrue(player.isPlaying)
        assertEquals("http://v/clip.m3u8", player.playlists.single().items.single().source.src)
        vm.loadVideo("http://v/clip.m3u8", "Clip", null, null)
        vm.setPlayer(player)
        assertEquals(false, player.isPlaying)
    }

    @Test
    fun youTubeFeedRefreshesAndATapOpensTheDetailPager() {
        var loaded = false
        AppRepository.loadYouTubeItems("one", "one-videos", "one-yt") { loaded = true }
        feeds.await { loaded }
        val vm = screen(YouTubeFeedFragmentVM::class)
        vm.load("one-videos", "one-yt", navigator)
        assertEquals("one-yt", (calls.args("showTab")[2] as Startup.Station.Feed).id)
        vm.items.observeForever {}
        assertEquals(listOf("New clip", "Old clip"), vm.items.value!!.map { it.title })
        feeds.bodies["youtube.json"] = """{"items": [{"videoId": "c", "title": "Newest clip", "publishTime": 1}]}"""
        vm.loading.value = true
        vm.refreshAction!!.onRefresh()
        feeds.await { vm.loading.value == false }
        assertEquals(listOf("Newest clip"), vm.items.value!!.map { it.title })
        vm.itemListener.onItemClicked(vm.items.value!![0])
        assertEquals(listOf(Navigator.Tab.YOU_TUBE_ITEM_DETAIL, vm.feature, vm.feed, vm.items.value!![0]), calls.args("navigateTo"))

        val pager = screen(YouTubeDetailPagerFragmentVM::class)
        pager.load("one-videos", "one-yt", null)
        assertEquals("Newest clip", pager.items!![pager.startIndex!!].title)
    }

    @Test
    fun socialShowsThePostsAndSharesOne() {
        val vm = screen(SocialFragmentVM::class)
        vm.setView(calls.of())
        vm.init(navigator)
        assertEquals(listOf(Navigator.Destination.SOCIAL, vm.feature), calls.args("setCurrentScreen"))
        vm.socialItems.observeForever {}
        feeds.await { vm.socialItems.value?.isNotEmpty() == true }
        val first = vm.socialItems.value!![0]
        assertEquals("newer", first.text)
        vm.itemCallback.onShare(first)
        assertEquals("newer", (calls.args("showShare")[0] as ShareTask).text)
        vm.itemCallback.onItemClicked(first)
        assertEquals(listOf(Navigator.Destination.WEB, vm.feature, null, first, null), calls.args("navigate"))
    }

    @Test
    fun tracksShowNowPlayingFirstAndShareATrack() {
        val vm = screen(TracksFragmentVM::class)
        vm.setView(calls.of())
        vm.strings = strings
        vm.load(navigator)
        assertEquals(listOf(Navigator.Tab.TRACKS, vm.feature), calls.args("trackScreen"))
        vm.nowPlaying!!.observeForever {}
        feeds.await { vm.nowPlaying!!.value?.size == 3 }
        vm.listener.shareTrack(vm.nowPlaying!!.value!![0])
        val text = (calls.args("shareTrack")[0] as ShareTask).text
        assertTrue(text, text.contains("Now Song Band A Radio One"))
    }

    @Test
    fun home2ShowsTheStationsFeaturesAndOpensAWebFeature() {
        AppRepository.changeStation("two") {}
        StationAnalytics.setStation("two")
        val vm = screen(Home2FragmentVM::class)
        vm.setView(calls.of())
        vm.style = AppRepository.getStyle()
        vm.setup(null, navigator)
        assertEquals(listOf(Navigator.Tab.HOME2, AppRepository.getHomeFeature()), calls.args("setCurrentTab"))
        val features = vm.featureState!!.value!!
        assertEquals(listOf("two-home", "two-tracks", "two-web", "two-stations"), features.map { it.id })
        vm.itemActions.onFeatureClicked(features[2])
        assertEquals(listOf(Navigator.Tab.WEB_DETAIL, features[2]), calls.args("openFeature"))
    }
}
