package com.renvolia.templateapp.viewmodel.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import base.BaseViewModel
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.framework.videoplayer.VideoPlayer
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM
import analytics.StationAnalytics
import com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM
import intents.WhatsAppIntent
import navigation.NavigationHost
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
import repository.AppRepository
import testdata.FeedServer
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
    fun homeShowsTheStationsFeaturesAndRoutesTaps() {
        StationAnalytics.setStation("one")
        val vm = screen(HomeFragmentVM::class)
        vm.setView(calls.of())
        vm.style = AppRepository.getStyle()
        vm.strings = strings
        val host: NavigationHost = calls.of()
        vm.init(Startup.LayoutType.THEME_TWO, host)
        assertEquals(listOf(Navigator.Tab.HOME, AppRepository.getHomeFeature()), calls.args("onPageOpened"))
        vm.features!!.observeForever {}
        assertEquals(AppRepository.allFeatures(), vm.features!!.value)
        vm.listener.onStationSelected(AppRepository.stations()[1], null)
        assertEquals(listOf(Navigator.Tab.STATION_CHANGE, null, null, "two", null), calls.args("navigateToDetail"))
        vm.onWhatsApp()
        assertEquals("+100000021", (calls.args("openTarget")[0] as WhatsAppIntent).target)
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
