package com.renvolia.templateapp.view

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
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
import hn.AlarmInfo
import navigation.Navigator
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
import yu.AlarmRepository

/** The screens that settings and the drawer open, each started from a running home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TemplateApp::class)
class SettingsScreensTest {

    private val feeds = FeedServer()

    @After
    fun tearDown() {
        SignInClient.signOut()
        Alarm.set(AlarmInfo(null, 0, false))
        feeds.close()
    }

    /** Navigates from the home screen as its pages do; the screen built from the intent started. */
    private inline fun <reified A : FragmentActivity> open(go: Navigator.() -> Unit): A {
        val home = feeds.launch()
        home.getPageConfig().go()
        return screen(shadowOf(home).nextStartedActivity)
    }

    private inline fun <reified A : FragmentActivity> screen(intent: Intent): A {
        assertEquals(A::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun FragmentActivity.list() = supportFragmentManager.findFragmentById(R.id.container)!!.view as ListView

    private fun FragmentActivity.page() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

    private fun ListView.rows() = (0 until adapter.count).map { adapter.getItem(it) }

    @Test
    fun areasAreListedAndATapRecordsTheAreaAndCloses() {
        val json = JSONObject(feeds.context.resources.openRawResource(R.raw.startup).reader().readText())
        json.put("areas", JSONArray().put(JSONObject().put("title", "North")).put(JSONObject().put("title", "South")))
        feeds.bodies["startup.json"] = json.toString().replace("\\/", "/")
        val areas = open<AreasActivity> { navigate(Tab.AREA_SETTINGS) }
        assertEquals(listOf("North", "South"), areas.list().rows())

        areas.list().performItemClick(null, 1, 1)
        assertEquals("South", AppEnvironment.current()!!.preferences()!!.getString("area", null))
        assertTrue(areas.isFinishing)
    }

    @Test
    fun topicsListThePushTopics() {
        val topics = open<CategoriesActivity> { navigate(Tab.CATEGORY_SETTINGS) }
        assertEquals(listOf("News"), topics.list().rows())
    }

    @Test
    fun aDefaultStationPickIsRecentAndWhenSignedInCurrent() {
        SignInClient.signIn()
        val picker = open<DefaultStationSelectionActivity> { navigate(Tab.DEFAULT_STATION_SETTINGS) }
        assertEquals(listOf("Radio One", "Radio Two"), picker.list().rows())

        picker.list().performItemClick(null, 1, 1)
        assertEquals("two", RecentStations.ids().first())
        assertEquals("two", AppRepository.getCurrentStation()?.stationId)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun alarmDoneSetsTheAlarmAndBackCloses() {
        val feature = Startup.Station.Feature().also { it.type = Startup.FeatureType.ALARM }
        val alarm = open<AlarmSettingsActivity> { openFeature(feature = feature) }
        (alarm.page().getChildAt(0) as CheckBox).isChecked = true
        (alarm.page().getChildAt(2) as Button).performClick()
        assertTrue(alarm.isFinishing)
        assertTrue(AlarmRepository.currentAlarm().isEnabled())

        val again = screen<AlarmSettingsActivity>(alarm.intent)
        (again.page().getChildAt(3) as Button).performClick()
        assertTrue(again.isFinishing)
        assertTrue(AlarmRepository.currentAlarm().isEnabled())
    }
}
