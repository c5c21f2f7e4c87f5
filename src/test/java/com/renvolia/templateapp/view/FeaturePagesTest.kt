/*
 * Robolectric tests that open each feature page of the launcher the way a user would, then check
 * the rows it shows and the intents its taps start. Every test serves an edited copy of the
 * bundled startup JSON through its own FeedServer and launches HomeActivity. It then opens a
 * feature, idles the main looper so the page's fragment is committed, and reads the page's
 * ListView through small helpers. Taps are followed by an idle so posted work runs. Started
 * intents are read back from the activity's shadow. Sign-in, the sleep timer and LocationManager2
 * are process-wide objects, so tearDown puts them back after every test.
 */
package com.renvolia.templateapp.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvolia.framework.location.LocationService
import com.renvolia.templateapp.R
import com.renvolia.templateapp.TemplateApp
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.stationchange.StationChangeActivity
import com.renvolia.templateapp.view.activity.webview.WebViewActivity
import com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM
import favourites.FavouriteTrack
import favourites.FavouritesManager
import location.LocationManager2
import navigation.Navigator.Destination
import navigation.Navigator.Tab
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import playback.AppPlayer
import playback.ContentSource
import playback.PlaybackStates
import playback.SourceType
import player.SleepTimer
import social.SocialIcons
import repository.AppRepository
import signin.SignInClient
import testdata.FeedServer
import java.util.concurrent.TimeUnit

/** The feature pages, opened from the launcher as a user opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TemplateApp::class)
class FeaturePagesTest {

    /**
     * JUnit 4 makes a fresh test instance for each test method, so every test gets its own server
     * with its own served bodies.
     */
    private val feeds = FeedServer()

    /**
     * The singletons reset here outlive the test instance. Without the reset, a sign-in, a running
     * timer or a location state left by one test would change what the next test sees.
     */
    @After
    fun tearDown() {
        SignInClient.signOut()
        SleepTimer.cancel()
        LocationManager2.reset()
        // Closed only after the resets, so nothing torn down above can still reach a closed
        // server.
        feeds.close()
    }

    /** The launcher on the test startup, edited. */
    private fun launch(edit: JSONObject.() -> Unit = {}): HomeActivity {
        // Reads the startup bundled as a raw resource, so each test can edit a parsed copy instead
        // of keeping its own JSON.
        val json = JSONObject(feeds.context.resources.openRawResource(R.raw.startup).reader().readText())
        feeds.bodies["startup.json"] = json.apply(edit).toString().replace("\\/", "/")
        return feeds.launch()
    }

    /**
     * Runs every task queued on the paused main looper. Fragment commits and posted list updates
     * happen only then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles first so a pending fragment transaction lands before the container is queried. The !!
     * throws if no page is in the container.
     */
    private fun HomeActivity.page(): Fragment = idle().let { supportFragmentManager.findFragmentById(R.id.container)!! }

    /**
     * Opens the first feature of that type in the served startup. first() throws if the startup
     * has no such feature, which is why some tests add one in their edit.
     */
    private fun HomeActivity.open(type: FeatureType) = getPageConfig().openFeature(feature = AppRepository.getFeatures(type).first())

    /**
     * Each call takes one recorded intent off the shadow. The return type is declared non-null, so
     * a call made when nothing was started throws here instead of returning null.
     */
    private fun HomeActivity.started(): Intent = shadowOf(this).nextStartedActivity

    /**
     * Sharing starts a chooser whose EXTRA_INTENT wraps the real share intent, so the text is read
     * from that inner intent.
     */
    private fun HomeActivity.shared() = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)

    /**
     * A missing adapter counts as zero rows, so the await lambdas can poll before the page has
     * bound its list. Each row is the item's toString().
     */
    private fun ListView.rows() = (0 until (adapter?.count ?: 0)).map { adapter.getItem(it).toString() }

    /**
     * Clicks with a null view and an id of 0, then idles so whatever the click posted has run
     * before the next assertion.
     */
    private fun ListView.tap(position: Int) = performItemClick(null, position, 0).also { idle() }

    /** Picks an entry of the action sheet shown last. */
    private fun choose(position: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, position, 0).also { idle() }

    @Test
    fun tracksShowNowPlayingAndTheRecentTracksAndARowSharesItsTrack() {
        // Runs with the bundled startup left unedited.
        val home = launch()
        home.open(FeatureType.TRACK)
        val list = home.page().view as ListView
        // The tracks feed loads over the FeedServer, so the test polls until all three rows have
        // arrived. The expected rows are the now-playing track followed by two earlier tracks.
        feeds.await { list.rows().size == 3 }
        assertEquals(listOf("Now Song - Band A", "Earlier Song - Band B", "First Song - Band C"), list.rows())
        list.tap(0)
        // The expected share text holds the track, the artist, the station name and a link built
        // from feeds.url("/app").
        assertEquals("I'm listening to Now Song Band A Radio One Template Radio ${feeds.url("/app")}", home.shared())
    }

    @Test
    fun favouriteTracksListTheLikedOnesShareOneAndUnlikingItDropsIt() {
        val home = launch()
        // Adds the favourite straight through the manager before the page opens, so the list
        // already holds it without waiting on a feed.
        FavouritesManager.toggleFavourite(home, FavouriteTrack("Song", "Band")) {}
        home.open(FeatureType.FAVOURITES)
        val list = home.page().view as ListView
        assertEquals(listOf("Song - Band"), list.rows())
        list.tap(0)
        // A tap on a favourite row shows an action sheet. Entry 0 shares the track; later, entry 1
        // removes it from the favourites.
        choose(0)
        // Only the start of the share text is checked.
        assertTrue(home.shared()!!.startsWith("I'm listening to Song Band Radio One @radioone"))
        list.tap(0)
        choose(1)
        // After the unlike, the same ListView instance shows no rows, so the page updates its list
        // in place instead of being replaced.
        assertEquals(emptyList<String>(), list.rows())
    }

    @Test
    fun socialListsThePostsSharesOneAndATapOpensItsLink() {
        // The FACEBOOK post has the later publishTime and the expected order puts it first, so
        // posts are listed newest first. The link expected below is feeds.url("/post"), which has
        // to agree with the linkUrl written here.
        feeds.bodies["social.json"] = """{"items": [{"type": "TWITTER", "text": "older", "publishTime": 1700000000000},
            {"type": "FACEBOOK", "text": "newer", "linkUrl": "http://localhost:8080/post", "publishTime": 1710000000000}]}"""
        val home = launch()
        home.open(FeatureType.SOCIAL)
        val list = home.page().view as ListView
        feeds.await { list.rows().size == 2 }
        assertEquals(listOf("newer", "older"), list.rows().map { it.substringBefore(" - ") })
        // A row reads "text - something"; the part after the separator is only required to be
        // non-empty.
        assertTrue(list.rows()[0].substringAfter(" - ").isNotEmpty())
        // The listener is called directly with a null view. A long press shares the post's text
        // followed by its link.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        assertEquals("newer ${feeds.url("/post")}", home.shared())
        // A short tap opens the same link in WebViewActivity, passed in the "url" extra.
        list.tap(0)
        val web = home.started()
        assertEquals(listOf(WebViewActivity::class.java.name, feeds.url("/post")), listOf(web.component?.className, web.getStringExtra("url")))
        // The row's network icon, which the text row does not show
        val row = SocialListItemVM().apply { itemVM.style = AppRepository.getStyle(); itemVM.strings = AppRepository.getStrings() }
        // The network icon is checked by binding the repository's first social item to a fresh
        // view model. That first item is the FACEBOOK post, so the repository keeps the same
        // newest-first order as the list.
        row.bind(SocialFeedRepo.getObservableSocialItemsForFeature("one-social").value!![0])
        assertEquals(SocialIcons.FACEBOOK, row.iconRes)
    }

    @Test
    fun stationsFollowTheLoginALockedOneAsksForItAndATapChangesStation() {
        // Adds a third station, marked LOCKED, to the served startup, so that the list while
        // signed out holds one station that can be seen but asks for login.
        val home = launch { getJSONArray("stations").put(JSONObject().put("stationId", "three").put("name", "Radio Three").put("loginStationVisibility", "LOCKED")) }
        home.getPageConfig().navigate(Destination.STATIONS)
        val list = home.page().view as ListView
        // Sorted because the test does not fix the order of the stations. Radio Two is absent here
        // and appears only after sign-in.
        assertEquals(listOf("Radio One", "Radio Three"), list.rows().sorted())
        // Snapshot of the login-request counter, so the check below counts only the request caused
        // by this tap.
        val asked = SignInClient.loginRequests
        list.tap(list.rows().indexOf("Radio Three"))
        assertEquals(asked + 1, SignInClient.loginRequests)
        // A locked station asks for login and starts no screen.
        assertNull(shadowOf(home).nextStartedActivity)

        SignInClient.signIn()
        // Idles so the page can react to the sign-in before the rows are read again.
        idle()
        assertEquals(listOf("Radio One", "Radio Three", "Radio Two"), list.rows().sorted())
        // Rows are found by name because their order is not asserted. The tap starts
        // StationChangeActivity with the station's id.
        list.tap(list.rows().indexOf("Radio Two"))
        val change = home.started()
        assertEquals(listOf(StationChangeActivity::class.java.name, "two"), listOf(change.component?.className, change.getStringExtra("station_id")))
    }

    @Test
    fun contactsListTheWaysAndCallAndEmailStartTheirIntents() {
        val home = launch()
        home.getPageConfig().navigate(Tab.CONTACTS)
        val list = home.page().view as ListView
        // The contact ways are listed in this fixed order, so the tap positions below refer to
        // CALL and EMAIL.
        assertEquals(listOf("CALL", "WHATSAPP", "SMS", "EMAIL"), list.rows())
        list.tap(0)
        // Row 0 dials. The number is the scheme-specific part of the tel data.
        home.started().let { assertEquals(Intent.ACTION_DIAL to "+100000001", it.action to it.data?.schemeSpecificPart) }
        list.tap(3)
        // Row 3 puts the studio address into EXTRA_EMAIL.
        assertEquals(listOf("studio@one.example"), home.started().getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    /** Binds the location service as Android does for the manager's bindService. */
    private fun bindLocationService() {
        // The page first starts LocationService. The assertion takes that start off the shadow, so
        // each call of this helper expects exactly one new start.
        assertEquals(LocationService::class.java.name, shadowOf(feeds.context).nextStartedService.component?.className)
        // Robolectric does not create or bind a started service on its own, so the service is
        // built and bound here. The action is the class name followed by
        // ".action.REQUEST_LOCATION".
        Robolectric.buildService(LocationService::class.java, Intent(feeds.context, LocationService::class.java)
            .setAction(LocationService::class.java.name + ".action.REQUEST_LOCATION")).create().bind()
        idle()
    }

    @Test
    fun frequenciesFallBackWhenLocationIsRefusedAndShowTheLocationWhenGranted() {
        val home = launch {
            // Gives the first station one frequency, a distance of 25.0 and a radius of 50.0, and
            // adds a FREQUENCIES feature so that open() finds one.
            getJSONArray("stations").getJSONObject(0)
                .put("frequencies", JSONArray().put(JSONObject().put("name", "North").put("frequency", "99.1")))
                .put("frequencyDistance", 25.0).put("frequencyRadius", 50.0)
                .getJSONArray("features").put(JSONObject().put("id", "one-freq").put("type", "FREQUENCIES").put("title", "Frequencies"))
        }
        home.open(FeatureType.FREQUENCIES)
        val page = home.page().view as ViewGroup
        // The page's first three children are its location, distance and radius texts. Child 3 is
        // the list of frequencies.
        fun texts() = (0..2).map { (page.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("North 99.1"), (page.getChildAt(3) as ListView).rows())
        bindLocationService()
        // The permission request the page made is answered with DENIED for every requested
        // permission, as the system dialog would be.
        val asked = shadowOf(home).lastRequestedPermission
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        // With location refused, the location text stays empty while distance and radius still
        // show from the startup, for example 25.0 as "Distance: 25.0 km".
        assertEquals(listOf("", "Distance: 25.0 km", "Radius: 50.0 km"), texts())

        // Granting the permissions on the shadow context and opening the page again makes it bind
        // the service a second time, this time without a refusal.
        shadowOf(feeds.context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        home.open(FeatureType.FREQUENCIES)
        val again = home.page().view as ViewGroup
        bindLocationService()
        // A GPS fix at 51.5, 2.0 stamped with the current time is fed to the shadow
        // LocationManager. The page then shows it as "Location: 51.5, 2.0".
        shadowOf(feeds.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5; longitude = 2.0; time = System.currentTimeMillis() })
        idle()
        assertEquals("Location: 51.5, 2.0", (again.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun sleepTimerMarksTheRunningOptionAndAPickedOneStopsThePlayerWhenItRunsOut() {
        val home = launch()
        // Starts a 30-minute timer before the page opens, so the page has a running option to
        // mark.
        SleepTimer.start(TimeUnit.MINUTES.toMillis(30))
        home.openSleepTimer()
        // openSleepTimer starts a new HomeActivity on the sleep-timer page, so that activity is
        // built from the started intent.
        val timer = Robolectric.buildActivity(HomeActivity::class.java, home.started()).setup().get()
        val list = timer.page().view as ListView
        assertEquals(listOf("15 minutes", "30 minutes", "45 minutes", "1 hour", "2 hours", "3 hours"), list.rows())
        // Position 1 is "30 minutes", the timer started above.
        assertEquals(1, list.checkedItemPosition)

        // Playback is started so the timer has something to stop when it runs out.
        AppPlayer.play(AppRepository.getCurrentStation()!!, ContentSource(SourceType.IP_STREAM))
        list.tap(0)
        timer.openSleepTimer()
        // Reopening after picking row 0 marks "15 minutes", so a pick replaces the running timer.
        assertEquals(0, (Robolectric.buildActivity(HomeActivity::class.java, timer.started()).setup().get().page().view as ListView).checkedItemPosition)
        // Moves the paused looper's clock 15 minutes ahead, which runs the timer's delayed work;
        // the player must then be stopped.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.MINUTES)
        assertEquals(PlaybackStates.STOPPED, AppPlayer.playbackState)
    }
}
