/*
 * Starts TemplateApp under Robolectric and opens HomeActivity the way the launcher would. It
 * checks the station and page title shown, the on-demand feeds for station "one" and the lifecycle
 * manager's current activity. The app loads its configuration in the background, so tests poll
 * with await until what they need is there. tearDown waits for outstanding feed loads, then clears
 * the on-demand repository and resets LocationManager2, so the next test starts without them.
 */
package com.renvolia.templateapp

import android.os.Looper
import android.widget.TextView
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.startup.JsonFeed
import com.renvolia.templateapp.view.activity.home.HomeActivity
import location.LocationManager2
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.AppRepository
import stations.RecentStations

/** The app's start, as Android starts it; the README's start command runs this test. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TemplateApp::class)
class AppStartTest {

    /**
     * Polls done, running the main looper between checks so posted results land; after ten seconds
     * check throws IllegalStateException with "timed out".
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets background loading threads make progress between polls.
            Thread.sleep(5)
        }
    }

    @After
    fun tearDown() {
        // The station's feeds load after the startup, in turn: they land before the next test.
        var settled = false
        // Waiting for the callback of this last queued load is how the test knows that the loads
        // queued before it have finished.
        JsonFeed.load("settled", null, 0, { it }) { _, _ -> settled = true }
        await { settled }
        ODFeedRepo.clearDown()
        // Runs the values clearDown posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
        LocationManager2.reset()
    }

    @Test
    fun theLauncherOpensOnTheCurrentStation() {
        // Waits for the app's own load: earlier tests may have left another configuration.
        await { AppRepository.getHomeFeature() != null && ODFeedRepo.getFeedsForStation("one")?.isNotEmpty() == true }
        val context = RuntimeEnvironment.getApplication()
        // Resolved from the manifest's launcher entry, so this checks that HomeActivity is the
        // app's entry point.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(HomeActivity::class.java.name, launch.component?.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // Reads the station name and the page title as the user sees them.
        val screen = listOf(R.id.station_name, R.id.page_title).map { home.findViewById<TextView>(it).text.toString() }
        println("The launcher shows: " + screen.joinToString(" | "))

        // The expected title is the home feature's title, or "HOME" when there is none.
        assertEquals(listOf("Radio One", AppRepository.getHomeFeature()?.title ?: "HOME"), screen)
        assertTrue(ODFeedRepo.getFeedsForStation("one")!!.isNotEmpty())
        assertSame(home, AppLifecycleManager.currentActivity)
    }

    @Test
    fun aSavedStationTheConfigurationNoLongerListsLeavesTheLauncherOnTheCurrentStation() {
        await { AppRepository.getCurrentStation() != null }
        // "gone" is a station id that the loaded configuration does not list.
        RecentStations.add("gone")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The unknown saved station starts no other activity and does not close the launcher.
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(home.isFinishing)
        assertEquals("Radio One", home.findViewById<TextView>(R.id.station_name).text.toString())
    }
}
