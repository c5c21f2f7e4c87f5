/*
 * Counts the activities that are alive and those that are resumed, and keeps weak references to
 * the latest activity and the last resumed fragment. It records a lifecycle state and relays each
 * event to the registered observers. Activity events come from the Application's callbacks, and
 * fragment events come through onFragmentEvent. onFirstResume and onLastPause fire only when the
 * resumed count moves between 0 and 1.
 */
package com.renvolia.framework.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.lifecycle.LifecycleCallbacks
import app.lifecycle.LifecycleHost
import app.lifecycle.LifecycleState
import requests.RequestHandler
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's lifecycle, handed to the audio-ad SDK and the location manager: fed by the
 * Application's activity callbacks and by the fragments that FragmentHelper sets up.
 */
object AppLifecycleManager : LifecycleHost, Application.ActivityLifecycleCallbacks {

    /**
     * Returns the object itself, so callers can reach it as instance.
     */
    val instance get() = this

    /**
     * Copy-on-write, so an observer can add or remove observers during a forEach dispatch; that
     * dispatch keeps iterating the list as it was when it began.
     */
    private val observers = CopyOnWriteArrayList<LifecycleCallbacks>()
    /**
     * Weak references, so the manager never keeps a finished activity or fragment in memory.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var fragmentRef: WeakReference<Fragment>? = null
    /**
     * Counts activities created and not yet destroyed; isDestroyed reads it.
     */
    private var created = 0
    /**
     * Counts activities between onResume and onPause; isInForeground and the first-resume and
     * last-pause events read it.
     */
    private var resumed = 0
    private var requestHandler: RequestHandler? = null
    private var locked = false

    /** The activity last created or resumed. */
    val currentActivity: Activity?
        get() = activityRef?.get()

    override val activity: Activity?
        get() = currentActivity

    override val fragment: Fragment?
        get() = currentFragment()

    /**
     * UNKNOWN until the first activity callback arrives; only state() changes it.
     */
    override var lifecycleState = LifecycleState.UNKNOWN
        private set

    /** The fragment last resumed. */
    fun currentFragment(): Fragment? = fragmentRef?.get()

    /**
     * Same as addObserver; LifecycleHost declares both names.
     */
    override fun addListener(listener: LifecycleCallbacks) = addObserver(listener)

    override fun removeListener(listener: LifecycleCallbacks) = removeObserver(listener)

    override fun addObserver(observer: LifecycleCallbacks) {
        // A duplicate add is ignored, so each observer gets each event once.
        if (observer !in observers) observers.add(observer)
    }

    override fun removeObserver(observer: LifecycleCallbacks) {
        observers.remove(observer)
    }

    override fun isInForeground() = resumed > 0

    override fun setRequestHandler(handler: RequestHandler) {
        requestHandler = handler
    }

    override fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    /** True when no activity is alive. */
    override fun isDestroyed() = created == 0

    private fun state(activity: Activity, state: LifecycleState) {
        // An ON_DESTROY from any activity other than the current one is ignored. For example, if A
        // started B and A is destroyed later, the state keeps B's ON_RESUME.
        if (state != LifecycleState.ON_DESTROY || currentActivity == activity) lifecycleState = state
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Incremented before dispatch, so observers already see isDestroyed as false.
        created++
        activityRef = WeakReference(activity)
        state(activity, LifecycleState.ON_CREATE)
        observers.forEach { it.onActivityCreated(activity) }
    }

    override fun onActivityStarted(activity: Activity) {
        state(activity, LifecycleState.ON_START)
        observers.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        // A resumed activity becomes current again, as when B finishes and A resumes.
        activityRef = WeakReference(activity)
        state(activity, LifecycleState.ON_RESUME)
        observers.forEach { it.onActivityResumed(activity) }
        // Checked after the per-activity dispatch; only the move from 0 to 1 fires onFirstResume.
        if (++resumed == 1) observers.forEach { it.onFirstResume() }
    }

    override fun onActivityPaused(activity: Activity) {
        state(activity, LifecycleState.ON_PAUSE)
        observers.forEach { it.onActivityPaused(activity) }
        // Android pauses the outgoing activity before resuming the incoming one. So when switching
        // activities, the count briefly reaches 0, and onLastPause fires and is then followed by
        // onFirstResume.
        if (--resumed == 0) observers.forEach { it.onLastPause() }
    }

    override fun onActivityStopped(activity: Activity) {
        state(activity, LifecycleState.ON_STOP)
        observers.forEach { it.onActivityStopped(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Decremented before dispatch, so observers of the last destroy see isDestroyed as true;
        // currentActivity is not cleared.
        created--
        state(activity, LifecycleState.ON_DESTROY)
        observers.forEach { it.onActivityDestroyed(activity) }
    }

    /** Hands an activity's permission result to the observers (the location permission flow). */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Permission results are not part of ActivityLifecycleCallbacks, so observers hear of them
        // only when an activity calls this method.
        observers.forEach { it.onRequestPermissionsResult(activity, requestCode, permissions, grantResults) }
    }

    fun onFragmentEvent(fragment: Fragment, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> observers.forEach { it.onFragmentCreated(fragment) }
            Lifecycle.Event.ON_START -> observers.forEach { it.onFragmentStarted(fragment) }
            Lifecycle.Event.ON_RESUME -> {
                // Only ON_RESUME moves the reference, so currentFragment stays on the last resumed
                // fragment even after it pauses or is destroyed.
                fragmentRef = WeakReference(fragment)
                observers.forEach { it.onFragmentResumed(fragment) }
            }
            Lifecycle.Event.ON_PAUSE -> observers.forEach { it.onFragmentPaused(fragment) }
            Lifecycle.Event.ON_STOP -> observers.forEach { it.onFragmentStopped(fragment) }
            Lifecycle.Event.ON_DESTROY -> observers.forEach { it.onFragmentDestroyed(fragment) }
            else -> {}
        }
    }
}
