/*
 * Forwards every lifecycle event of a fragment to AppLifecycleManager, which relays it to its
 * observers.
 */
package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleEventObserver
import com.renvolia.framework.lifecycle.AppLifecycleManager

object FragmentHelper {

    /** Reports the fragment's lifecycle to [AppLifecycleManager]. */
    fun setup(fragment: Fragment) {
        // Each call adds a new observer, so calling setup twice on a fragment reports each event
        // twice.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            AppLifecycleManager.onFragmentEvent(fragment, event)
        })
    }
}
