package com.renvolia.framework.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import playback.AppPlayer
import playback.Player

/**
 * The activity's headless fragment: the player it hands out, and the setups run on each screen
 * (a fragment of the activity) and each fragment within a screen as they are created.
 */
class FragmentHost : Fragment(), Player by AppPlayer {

    private var screenSetup: (Fragment.() -> Unit)? = null
    private var fragmentSetup: (Fragment.() -> Unit)? = null

    private val callbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            if (f === this@FragmentHost) return
            (if (f.parentFragment == null) screenSetup else fragmentSetup)?.invoke(f)
        }
    }

    fun setScreenSetup(block: Fragment.() -> Unit) {
        screenSetup = block
    }

    fun setFragmentSetup(block: Fragment.() -> Unit) {
        fragmentSetup = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragmentManager.registerFragmentLifecycleCallbacks(callbacks, true)
    }

    override fun onDestroy() {
        parentFragmentManager.unregisterFragmentLifecycleCallbacks(callbacks)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "FragmentHost"

        /** The activity's host, added on first use. */
        fun of(activity: FragmentActivity): FragmentHost =
            activity.supportFragmentManager.findFragmentByTag(TAG) as FragmentHost?
                ?: FragmentHost().also { activity.supportFragmentManager.beginTransaction().add(it, TAG).commitNow() }
    }
}
