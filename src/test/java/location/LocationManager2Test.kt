/*
 * Exercises the location manager singleton through its service binding, permission flow, timeouts
 * and providers, using Robolectric shadows for the system location manager, permissions, dialogs
 * and the main looper. Setup repeats the app's start. Both context holders are initialised, the
 * manager is reset and given a config that lists a fused provider before the platform tracker, and
 * one listener records every event. Each test makes a request against the activity, binds the
 * started service by hand, then feeds in fixes or permission answers, idling the main looper so
 * queued callbacks run. Tear-down resets the manager again so no request or listener carries into
 * the next test.
 */
package location

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import app.lifecycle.LifecycleCallbacks
import app.lifecycle.LifecycleHost
import app.lifecycle.LifecycleState
import com.renvolia.framework.location.LocationService
import com.renvolia.templateapp.core.languages.Languages
import locationcore.LocationEvent
import locationcore.LocationEvent.LocationEventType
import locationcore.LocationEventListener
import locationcore.LocationRequest2
import locationcore.LocationRequestType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog
import permission.PermissionRationale
import requests.RequestHandler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LocationManager2Test {

    /** Stands in for the app's lifecycle host: hands out the activity and keeps the observers. */
    private class Host(override val activity: Activity?) : LifecycleHost {
        /**
         * answerPermissions replays permission results through this list; addObserver skips
         * duplicates, so an observer gets each result only once.
         */
        val observers = mutableListOf<LifecycleCallbacks>()
        override val fragment: Fragment? = null
        /**
         * The host always reports itself resumed and in the foreground, so backgrounding is
         * simulated only through the manager's onLastPause and onFirstResume.
         */
        override val lifecycleState = LifecycleState.ON_RESUME
        /**
         * Listeners are not stored, so in these tests only the observer list receives permission
         * results.
         */
        override fun addListener(listener: LifecycleCallbacks) {}
        override fun removeListener(listener: LifecycleCallbacks) {}
        override fun addObserver(observer: LifecycleCallbacks) { if (observer !in observers) observers.add(observer) }
        override fun removeObserver(observer: LifecycleCallbacks) { observers.remove(observer) }
        override fun isInForeground() = true
        override fun setRequestHandler(handler: RequestHandler) {}
        override fun setLocked(locked: Boolean) {}
        override fun isDestroyed() = false
    }

    private val context: Application = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<LocationEvent>()
    private val listener = object : LocationEventListener {
        override fun onLocationEvent(evt: LocationEvent) { events.add(evt) }
    }
    private lateinit var activity: Activity
    private lateinit var host: Host
    private lateinit var platform: app.location.LocationTracker
    /**
     * This stays null until bind runs, so tests that read it with !! must have bound first.
     */
    private var service: ServiceController<LocationService>? = null
    private val shadowLocationManager
        get() = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    @Before
    fun setUp() {
        // The steps the app's start takes
        app.location.ContextHolder.init(context)
        app.location.fused.ContextHolder.init(context)
        // The manager is a process-wide singleton, so it is reset before init here and again in
        // tearDown.
        LocationManager2.reset()
        LocationManager2.init(context)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        host = Host(activity)
        platform = app.location.LocationTracker(app.location.LocationConfig(host))
        val fused = app.location.fused.LocationProvider(app.location.fused.LocationConfig(host))
        // The fused provider comes first in the list, yet the first test shows a fix from the
        // simulated system location manager arriving with the platform tracker as its source.
        LocationManager2.setConfig(LocationConfig(listOf(fused, platform), host))
        LocationManager2.addListener(listener)
        app.location.tracker.LocationTracker.init(Languages.Language.Strings())
    }

    @After
    fun tearDown() = LocationManager2.reset()

    /**
     * Builds a request carrying the notification text that the foreground test checks and a
     * permission rationale. timeoutSeconds defaults to 30, which the no-fix test outlasts by
     * idling 31 seconds.
     */
    private fun request(type: LocationRequestType, extras: Bundle = Bundle(), timeoutSeconds: Int = 30) =
        LocationRequest2(type, extras, "Finding you", PermissionRationale("Need it", "Sure", "Retry"),
            true, 1, timeoutSeconds)

    private fun requestAndBind(r: LocationRequest2) {
        LocationManager2.requestLocation(r, activity)
        bind()
    }

    /** Binds the service the way Android does for the manager's bindService. */
    private fun bind() {
        // requestLocation must already have started the service by class name. The service is then
        // created and bound with the request action, and the looper is idled so the connection
        // callback reaches the manager.
        assertEquals(LocationService::class.java.name, shadowOf(context).nextStartedService.component?.className)
        service = Robolectric.buildService(LocationService::class.java,
            Intent(context, LocationService::class.java).setAction(LocationService::class.java.name + ".action.REQUEST_LOCATION"))
            .create().bind()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Both coarse and fine permissions are granted, so the request skips the permission dialog.
     */
    private fun grant() = shadowOf(context).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Each fix has the same longitude and the current time; only the latitude differs, and that is
     * what the assertions compare.
     */
    private fun fix(lat: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = 2.0; time = System.currentTimeMillis()
    }

    private fun types() = events.map { it.type }

    @Test
    fun currentLocationReachesListenersAndStopsTheServiceAfterItsUpdates() {
        grant()
        requestAndBind(request(LocationRequestType.CURRENT_LOCATION))
        shadowLocationManager.simulateLocation(fix(51.5))
        shadowOf(Looper.getMainLooper()).idle()

        // single also proves that a current-location request sends exactly one update.
        val updated = events.single { it.type == LocationEventType.UPDATED }
        assertEquals(51.5, updated.location!!.latitude, 0.0)
        assertSame(platform, updated.source)
        // The fix is also copied into the tracker's observable location. Once it is delivered, the
        // service stops itself and the manager, as the service connection, is unbound.
        assertEquals(51.5, app.location.tracker.LocationTracker.location.value!!.latitude, 0.0)
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
        assertTrue(LocationManager2 in shadowOf(context).unboundServiceConnections)
    }

    /** What the app's lifecycle host does with the activity's permission result. */
    private fun answerPermissions(result: Int) {
        // Replays the last permission request with its code and permissions, filling every result
        // with the given value. It iterates a copy of the observer list, so an observer that
        // removes itself during the callback cannot disturb the loop.
        val asked = shadowOf(activity).lastRequestedPermission
        host.observers.toList().forEach {
            it.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { result })
        }
    }

    @Test
    fun deniedPermissionFailsTheRequest() {
        requestAndBind(request(LocationRequestType.CURRENT_LOCATION))
        // A denial with no rationale to show emits PERMISSION_DENIED and then REQUEST_FAILED, and
        // the service stops itself.
        answerPermissions(PackageManager.PERMISSION_DENIED)

        assertEquals(listOf(LocationEventType.PERMISSION_DENIED, LocationEventType.REQUEST_FAILED), types())
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun rationaleAfterDenialRetriesAndAGrantGoesOn() {
        requestAndBind(request(LocationRequestType.CURRENT_LOCATION))
        // With a rationale allowed for the coarse permission, a denial emits no events and shows
        // the rationale dialog instead. Its positive button asks again, and the second answer is a
        // grant.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(
            Manifest.permission.ACCESS_COARSE_LOCATION, true)
        answerPermissions(PackageManager.PERMISSION_DENIED)
        assertEquals(emptyList<LocationEventType>(), types())

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        grant()
        answerPermissions(PackageManager.PERMISSION_GRANTED)

        assertEquals(LocationEventType.PERMISSION_GRANTED, types().first())
        assertTrue(LocationEventType.REQUEST_STARTED in types())
    }

    @Test
    fun backgroundedAppKeepsTheBoundServiceInTheForeground() {
        grant()
        requestAndBind(request(LocationRequestType.CURRENT_LOCATION))
        // onLastPause puts the bound service in the foreground with the request's text as the
        // notification content; onFirstResume takes it out again.
        LocationManager2.onLastPause()

        val notification = shadowOf(service!!.get()).lastForegroundNotification
        assertEquals("Finding you", shadowOf(notification).contentText)
        LocationManager2.onFirstResume()
        assertTrue(shadowOf(service!!.get()).isForegroundStopped)
    }

    @Test
    fun currentLocationWithoutAFixFromThePlatformFails() {
        grant()
        requestAndBind(request(LocationRequestType.CURRENT_LOCATION))
        // Android hands the consumer null once its own wait for a fix ends
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS)

        // Only the last event is checked, so events that come before the failure do not affect the
        // result.
        assertEquals(LocationEventType.REQUEST_FAILED, types().last())
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun requestWithoutFixTimesOut() {
        grant()
        requestAndBind(request(LocationRequestType.CURRENT_LOCATION, timeoutSeconds = 1))
        // Waits in real time, polling every 20 ms and idling the looper so posted events are
        // delivered. It gives up after 5 seconds, so a missing failure ends at the single
        // assertion rather than hanging.
        val end = System.currentTimeMillis() + 5000
        while (LocationEventType.REQUEST_FAILED !in types() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val failed = events.single { it.type == LocationEventType.REQUEST_FAILED }
        // The failure reason travels in the event's bundle under gs_exception.
        assertEquals("Location request timed out", failed.bundle!!.getString("gs_exception"))
    }

    @Test
    fun aRetryRestartsTheTimeoutSoAFixInTimeIsNotFailedLater() {
        grant()
        requestAndBind(request(LocationRequestType.CURRENT_LOCATION, timeoutSeconds = 1))
        // The GPS dialog's retry asks the manager to start the timeout again
        platform.onGpsRetry()
        shadowLocationManager.simulateLocation(fix(51.5))
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeping 1.5 s passes the one-second timeout. The last event staying UPDATED shows that
        // the fix was not followed by a late failure.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LocationEventType.UPDATED, types().last())
    }

    @Test
    fun platformProviderAnswersLastKnownAndTracksUntilStopped() {
        grant()
        // The last-known fix is fetched by the tracker's own request, which still starts the
        // service, so bind has to follow.
        shadowLocationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.8))
        app.location.tracker.LocationTracker.requestLastKnownLocation(activity)
        bind()
        assertEquals(48.8, events.single { it.type == LocationEventType.UPDATED }.location!!.latitude, 0.0)

        events.clear()
        // Zero interval and zero displacement go in the extras; the assertion shows that both
        // later fixes were delivered.
        val extras = Bundle().apply {
            putLong("android_interval_ms", 0L)
            putFloat("android_min_displacement_meters", 0f)
        }
        requestAndBind(request(LocationRequestType.TRACK_LOCATION, extras))
        shadowLocationManager.simulateLocation(fix(10.0))
        shadowLocationManager.simulateLocation(fix(11.0))
        shadowOf(Looper.getMainLooper()).idle()
        // After reset, the fix at 12.0 must not arrive, which shows that reset stops tracking.
        LocationManager2.reset()
        shadowLocationManager.simulateLocation(fix(12.0))
        shadowOf(Looper.getMainLooper()).idle()

        // The cached fix comes first, then each tracked fix until the manager stops
        assertEquals(listOf(48.8, 10.0, 11.0),
            events.filter { it.type == LocationEventType.UPDATED }.map { it.location!!.latitude })
    }
}
