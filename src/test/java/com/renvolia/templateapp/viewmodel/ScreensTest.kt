package com.renvolia.templateapp.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import app.base.TransitionSource
import app.ChildViewModelLazy
import belt.BeltItemType
import belt.BeltItemType.*
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM
import favourites.FavouritesManager
import herostate.HeroState
import aw.HomePageIndexer
import aw.PageIndexer
import base.BaseViewModel
import com.renvolia.framework.alarm.Alarm
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.DrawerVM
import com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar.HomeToolbarViewVM
import hn.AlarmInfo
import navigation.Navigator
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import player.SleepTimer
import repository.AppRepository
import signin.SignInClient
import testdata.FeedServer
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val feeds = FeedServer()

    /** Calls made on a navigator or page indexer: the member's name and its arguments. */
    private val calls = ArrayList<Pair<String, List<Any?>>>()

    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
        calls.add(m.name to (args?.toList() ?: emptyList()))
        null
    } as T

    private fun load(edit: JSONObject.() -> Unit = {}) {
        val json = JSONObject(feeds.context.resources.openRawResource(com.renvolia.templateapp.R.raw.startup).reader().readText())
        feeds.bodies["startup.json"] = json.apply(edit).toString().replace("\\/", "/")
        feeds.loadStartup()
    }

    /** The screen's view model, made by its fragment lazy as the screen makes it. */
    private fun <VM : BaseViewModel<*>> screen(type: KClass<VM>): VM {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "screen").commitNow()
        return FragmentAIMViewModelLazy(fragment, type, null) { fragment.defaultViewModelProviderFactory }.value
    }

    @After
    fun tearDown() {
        SignInClient.signOut()
        SleepTimer.cancel()
        SocialFeedRepo.clear()
        feeds.close()
    }

    @Test
    fun heroOptionsFollowTheSlideAndLikeTogglesTheFavourite() {
        load()
        feeds.await { TracksFeedRepo.currentNowPlaying != null }
        val owner = object : BaseViewModel<Any>() {}
        val vm by ChildViewModelLazy(owner, HomeHeroOptionsVM::class)
        val picked = ArrayList<BeltItemType>()
        vm.setView(object : HomeHeroOptionsVM.HomeHeroOptionsListener {
            override fun onOptionSelected(optionType: BeltItemType, heroSlide: Startup.Station.Feature.HeroSlide?) { picked.add(optionType) }
        })
        val (spot, image) = AppRepository.getHeroSlides()
        vm.setHeroSlide(spot)
        vm.updateOptions(HeroState.STATE_ONE)
        assertEquals(listOf(CALL_US, EMAIL_US, TEXT_US, WHATS_APP, MORE, MORE_INFO), vm.getUiState().value!!.primary)
        vm.setHeroSlide(image)
        vm.updateOptions(HeroState.STATE_ONE)
        assertEquals(listOf(SHARE, LIKE, CALL_US, EMAIL_US, TEXT_US, WHATS_APP, MORE, MORE_INFO), vm.getUiState().value!!.primary)
        assertEquals(false, vm.getFavouriteState().value)

        val front = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppLifecycleManager.onActivityResumed(front)
        vm.onOptionSelected(LIKE, image)
        assertTrue(FavouritesManager.isFavourite(TracksFeedRepo.currentNowPlaying!!))
        assertEquals(true, vm.getFavouriteState().value)
        vm.onOptionSelected(LIKE, image)
        assertEquals(false, vm.getFavouriteState().value)
        AppLifecycleManager.onActivityPaused(front)
        vm.onOptionSelected(CALL_US, image)
        assertEquals(listOf(CALL_US), picked)
    }

    @Test
    fun drawerShowsMenuAlarmAndStationsAndRoutesTaps() {
        load()
        val picked = ArrayList<String?>()
        val vm = screen(DrawerVM::class)
        vm.strings = LanguagesFeedRepo.strings
        vm.style = AppRepository.getStyle()
        vm.setView(object : DrawerVM.DrawerView {
            override fun onCloseMenu() {}
            override fun onStationSelected(stationItem: Startup.Station, transitionSource: TransitionSource?) { picked.add(stationItem.stationId) }
        })
        vm.initialize(Startup.LayoutType.THEME_TWO, recorder<PageIndexer>())
        val titles = vm.menuItems.value!!.map { it.title }
        assertEquals(listOf("Home", "Tracks", "Schedule", "Social", "Podcasts", "Favourites", "Settings"), titles)
        assertEquals(false, vm.alarmEnabled.value)
        assertEquals("Stations", vm.stationSwitcher.getTitle())
        assertEquals(listOf("one"), vm.stationSwitcher.getStations()!!.map { it.stationId })

        Alarm.set(AlarmInfo("one", 1_000L, true))
        assertEquals(true, vm.alarmEnabled.value)
        vm.onDetach()
        Alarm.set(AlarmInfo("one", 1_000L, false))
        assertEquals(true, vm.alarmEnabled.value)

        vm.menuListener.onMenuItemSelected(vm.menuItems.value!![3])
        assertEquals("navigateTo", calls.single().first)
        assertEquals("one-social", (calls.single().second[1] as Startup.Station.Feature).id)
        vm.stationSwitcher.onStationSelected(AppRepository.stations()[0], null)
        assertEquals(listOf("one"), picked)
    }

    @Test
    fun homeToolbarFollowsThePageAndPassesClicksOn() {
        load()
        val events = ArrayList<String>()
        val vm = screen(HomeToolbarViewVM::class)
        vm.setView(object : HomeToolbarViewVM.HomeToolbarCallbacks {
            override fun onMenuClicked() { events.add("menu") }
            override fun onToolbarReady(viewModel: HomeToolbarViewVM) { events.add("ready") }
            override fun onTitleClicked() {}
            override fun onSearchQueryChanged(query: String) { events.add("search $query") }
            override fun onBackPressed() { events.add("back") }
        })
        vm.bindIndexer()

        HomePageIndexer.Default.onPageSelected(Navigator.Tab.HOME, AppRepository.getHomeFeature(), null)
        assertEquals(true, vm.homeVisible.value)
        HomePageIndexer.Default.onPageSelected(Navigator.Tab.SETTINGS, null, null)
        assertEquals(false, vm.homeVisible.value)
        assertEquals("Settings", vm.toolbarViewModel.title.value)

        vm.toolbarViewModel.onBackClicked()
        vm.toolbarViewModel.onMenuClicked()
        vm.searchListener.onQueryTextChange("")
        vm.searchListener.onQueryTextChange("jazz")
        assertEquals(listOf("ready", "back", "menu", "search jazz"), events)
    }
}
