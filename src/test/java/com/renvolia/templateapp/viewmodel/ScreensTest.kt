package com.renvolia.templateapp.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM
import location.LocationManager2
import locationcore.LocationRequest2
import locationcore.LocationRequestType
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM
import base.BaseViewModel
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.model.notification.NotificationRepo
import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM
import cv.ContactItem
import favourites.FavouriteTrack
import intents.CallIntent
import intents.ShareTask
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
    fun areasShowTheConfiguredAreasAndATapRecordsTheChoice() {
        load { put("areas", JSONArray().put(JSONObject().put("title", "North")).put(JSONObject().put("title", "South"))) }
        var selected = 0
        val vm = screen(AreasFragmentVM::class)
        vm.setView(object : AreasFragmentVM.AreasView {
            override fun onAreaSelected() { selected++ }
        })
        vm.loadAreas(fromOnboarding = true)
        assertEquals(listOf("North", "South"), vm.areas?.map { it.title })

        vm.areaListener.onAreaClicked(vm.areas!![1])
        val prefs = environment.AppEnvironment.current()!!.preferences()!!
        assertEquals("South", prefs.getString("area", null))
        assertEquals(1, selected)
    }

    @Test
    fun categoriesShowThePushTopicsAndDisposeTheListWithTheScreen() {
        load()
        NotificationRepo.load()
        val vm = screen(CategoriesFragmentVM::class)
        vm.loadTopics(false)
        assertEquals(listOf("News"), vm.topics?.map { it.name })
        var disposed = false
        vm.topicListener.setDisposer(object : disposables.Disposable { override fun dispose() { disposed = true } })
        vm.onDestroy()
        assertTrue(disposed)
    }

    @Test
    fun defaultStationPickSwitchesStationWhenSignedIn() {
        load()
        SignInClient.signIn()
        val events = ArrayList<String>()
        val vm = screen(DefaultStationSelectionFragmentVM::class)
        vm.setView(object : DefaultStationSelectionFragmentVM.StationSelectionView {
            override fun finish() { events.add("finish") }
            override fun onDone() { events.add("done") }
            override fun showLoading(show: Boolean) { events.add("loading") }
        })
        vm.loadStations(loggedIn = true)
        assertEquals(listOf("one", "two"), vm.stations!!.map { it.stationId })

        vm.stationListener!!.onStationClicked(vm.stations!![1], null)
        assertEquals(listOf("loading", "done"), events)
        assertEquals("two", AppRepository.getCurrentStation()?.stationId)
    }

    @Test
    fun frequenciesShowTheStationsAndFallBackWhenLocationIsRefused() {
        load {
            getJSONArray("stations").getJSONObject(0).put("frequencies", JSONArray().put(JSONObject().put("name", "North").put("frequency", "99.1")))
                .put("frequencyDistance", 25.0).put("frequencyRadius", 50.0)
                .getJSONArray("features").put(JSONObject().put("id", "one-freq").put("type", "FREQUENCIES"))
        }
        val requests = ArrayList<LocationRequest2>()
        val vm = screen(FrequenciesFragmentVM::class)
        vm.setView(object : FrequenciesFragmentVM.FrequenciesView {
            override fun showLocationRequest(request: LocationRequest2) { requests.add(request) }
        })
        vm.start(recorder())
        assertEquals("onPageOpened", calls.single().first)
        vm.onViewStarted()
        assertEquals(listOf("99.1"), vm.tracks.value!!.map { it.frequency })
        assertEquals(LocationRequestType.CURRENT_LOCATION, requests.single().type)

        LocationManager2.onPermissionRequestComplete(false)
        assertEquals(25.0, vm.distance.value!!, 0.0)
        assertEquals(50.0, vm.radius.value!!, 0.0)
    }

    @Test
    fun contactsListTheStationsWaysAndACallDialsItsNumber() {
        load()
        val dialled = ArrayList<CallIntent>()
        val vm = screen(ContactsFragmentVM::class)
        vm.setView(object : ContactsFragmentVM.ContactsView {
            override fun openCall(callIntent: CallIntent) { dialled.add(callIntent) }
            override fun openRecord(emailAddresses: Array<String>) {}
            override fun openSms(callIntent: CallIntent, smsText: String) {}
            override fun openWhatsApp(whatsAppIntent: intents.WhatsAppIntent) {}
            override fun openEmail(emailIntent: intents.EmailIntent) {}
        })
        vm.loadContacts(recorder())
        assertEquals("onScreenShown" to listOf(Navigator.Tab.CONTACTS, null), calls.single())
        val types = vm.contacts!!.map { it.type }
        assertEquals(listOf(ContactItem.ContactType.CALL, ContactItem.ContactType.WHATSAPP, ContactItem.ContactType.SMS, ContactItem.ContactType.EMAIL), types)

        vm.contactListener.onContactClicked(vm.contacts!!.first())
        assertEquals("+100000001", dialled.single().number)
    }

    @Test
    fun favouriteTracksOpenTheirPageAndShareATrack() {
        load()
        val shared = ArrayList<ShareTask>()
        val vm = screen(FavouriteTracksFragmentVM::class)
        vm.strings = LanguagesFeedRepo.strings
        vm.setView(object : FavouriteTracksFragmentVM.FavouriteTracksView {
            override fun showMetadata(metadata: actions.ActionMetadata, actions: List<actions.ActionItem>) {}
            override fun shareTrack(task: ShareTask) { shared.add(task) }
        })
        vm.start(recorder())
        assertEquals("onPageOpened", calls.single().first)
        assertEquals("one-favs", (calls.single().second[1] as Startup.Station.Feature).id)

        vm.listener.onShareTrack(FavouriteTrack("Song", "Band"))
        val text = shared.single().text
        assertTrue(text, text.startsWith("I'm listening to Song Band Radio One"))
    }

    @Test
    fun sleepTimerMarksTheRunningOption() {
        load()
        SleepTimer.start(30 * 60_000L)
        val vm = screen(SleepTimerFragmentVM::class)
        vm.strings = LanguagesFeedRepo.strings
        vm.setup(recorder())
        assertEquals("setCurrentScreen" to listOf(Navigator.Destination.SLEEP_TIMER, null), calls.single())
        assertEquals("30 minutes", vm.getThirtyMinLabel())
        assertEquals(true, vm.thirtyMinSelected.value)
        assertEquals(false, vm.fifteenMinSelected.value)
    }

    @Test
    fun stationsFollowTheLoginAndATapChangesStation() {
        load()
        val vm = screen(StationsFragmentVM::class)
        vm.init(recorder())
        assertEquals(listOf("one"), vm.stations!!.value!!.map { it.stationId })
        SignInClient.signIn()
        assertEquals(listOf("one", "two"), vm.stations!!.value!!.mapNotNull { it.stationId }.sorted())

        calls.clear()
        vm.stationCallback!!.onStationSelected(vm.stations!!.value!!.first { it.stationId == "two" }, null)
        assertEquals("navigate", calls.single().first)
        assertEquals(listOf(Navigator.Destination.STATION_CHANGE, null, null, "two", null), calls.single().second)
    }
}
