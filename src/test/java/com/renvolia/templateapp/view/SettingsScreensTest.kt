/*
 * Robolectric tests of the screens reached from the settings page or the side menu: areas, push
 * topics, default station and alarm. open launches HomeActivity, shows either the settings
 * feature's page or the drawer, and clicks the entry whose text starts with the given label. It
 * then builds the activity that the click started. screen checks that the started intent targets
 * the expected activity class before building it, so a wrong target fails before any view is read.
 * Sign-in and the alarm are process-wide, so tearDown resets both after every test.
 */
package com.renvolia.templateapp.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.renvolia.framework.alarm.Alarm
import com.renvolia.templateapp.R
import com.renvolia.templateapp.TemplateApp
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.alarmsettings.AlarmSettingsActivity
import com.renvolia.templateapp.view.activity.areas.AreasActivity
import com.renvolia.templateapp.view.activity.categories.CategoriesActivity
import com.renvolia.templateapp.view.activity.defaultstationselection.DefaultStationSelectionActivity
import environment.AppEnvironment
import alarm.AlarmInfo
import navigation.Navigator.Tab
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.AppRepository
import signin.SignInClient
import stations.RecentStations
import testdata.FeedServer
import alarm.AlarmRepository

/** The screens that settings and the drawer open, each started from a running home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TemplateApp::class)
class SettingsScreensTest {

    private val feeds = FeedServer()

    @After
    fun tearDown() {
        SignInClient.signOut()
        // Puts the alarm back to a disabled one with no station, so an alarm enabled by one test
        // does not stay enabled for the next.
        Alarm.set(AlarmInfo(null, 0, false))
        feeds.close()
    }

    /** Taps the entry of the settings page, opened on the launcher, or of its drawer; the screen it starts. */
    private inline fun <reified A : FragmentActivity> open(entry: String, drawer: Boolean = false): A {
        val home = feeds.launch()
        // With drawer set, the menu button opens the side menu. Otherwise the settings feature is
        // opened directly, with no tab given.
        if (drawer) home.findViewById<View>(R.id.menu_button).performClick()
        else home.getPageConfig().navigate(Tab.NOT_DEFINED, AppRepository.getFeatures(Startup.FeatureType.SETTINGS).first())
        shadowOf(Looper.getMainLooper()).idle()
        // Entries are looked up in the drawer fragment or in the page container, whichever was
        // opened above.
        val page = home.supportFragmentManager.findFragmentById(if (drawer) R.id.drawer else R.id.container)!!.view as ViewGroup
        // Matches on the start of the text, so an entry whose text continues after its label still
        // matches. The first such child is clicked.
        page.children.first { (it as? TextView)?.text?.startsWith(entry) == true }.performClick()
        return screen(shadowOf(home).nextStartedActivity)
    }

    private inline fun <reified A : FragmentActivity> screen(intent: Intent): A {
        assertEquals(A::class.java.name, intent.component?.className)
        // setup() takes the activity through create, start and resume. The idle then lets its
        // fragment and list bind.
        return Robolectric.buildActivity(A::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun FragmentActivity.list() = supportFragmentManager.findFragmentById(R.id.container)!!.view as ListView

    /**
     * The root view the activity set as its content.
     */
    private fun FragmentActivity.page() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

    /**
     * Returns the adapter's items as they are, so the tests compare them directly with strings.
     */
    private fun ListView.rows() = (0 until adapter.count).map { adapter.getItem(it) }

    @Test
    fun areasAreListedAndATapRecordsTheAreaAndCloses() {
        // Adds two areas and an area title of "Area" to the startup, which gives the settings page
        // the "Area" entry opened below.
        val json = JSONObject(feeds.context.resources.openRawResource(R.raw.startup).reader().readText())
        json.put("areas", JSONArray().put(JSONObject().put("title", "North")).put(JSONObject().put("title", "South")))
            .put("areaConfig", JSONObject().put("title", "Area"))
        feeds.bodies["startup.json"] = json.toString().replace("\\/", "/")
        val areas = open<AreasActivity>("Area")
        assertEquals(listOf("North", "South"), areas.list().rows())

        // Position 1 is South. The choice is stored under the "area" preference and the screen
        // closes.
        areas.list().performItemClick(null, 1, 1)
        assertEquals("South", AppEnvironment.current()!!.preferences()!!.getString("area", null))
        assertTrue(areas.isFinishing)
    }

    @Test
    fun topicsListThePushTopics() {
        val topics = open<CategoriesActivity>("Topics")
        // The bundled startup declares one push topic, News.
        assertEquals(listOf("News"), topics.list().rows())
    }

    @Test
    fun aDefaultStationPickIsRecentAndWhenSignedInCurrent() {
        // Signed in before the picker opens. Both stations are then offered.
        SignInClient.signIn()
        val picker = open<DefaultStationSelectionActivity>("Change default station")
        assertEquals(listOf("Radio One", "Radio Two"), picker.list().rows())

        picker.list().performItemClick(null, 1, 1)
        // The picked station becomes the most recent one and also the current station.
        assertEquals("two", RecentStations.ids().first())
        assertEquals("two", AppRepository.getCurrentStation()?.stationId)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun alarmDoneSetsTheAlarmAndBackCloses() {
        // Opened from the drawer's Alarm entry, not from the settings page.
        val alarm = open<AlarmSettingsActivity>("Alarm", drawer = true)
        (alarm.page().getChildAt(0) as CheckBox).isChecked = true
        (alarm.page().getChildAt(2) as Button).performClick()
        assertTrue(alarm.isFinishing)
        // Done saves the alarm, now enabled by the checkbox, and closes the screen.
        assertTrue(AlarmRepository.currentAlarm().isEnabled())

        // A second screen is built from the same intent as the first.
        val again = screen<AlarmSettingsActivity>(alarm.intent)
        (again.page().getChildAt(3) as Button).performClick()
        // The button at child 3 closes the screen and leaves the saved alarm enabled.
        assertTrue(again.isFinishing)
        assertTrue(AlarmRepository.currentAlarm().isEnabled())
    }
}
