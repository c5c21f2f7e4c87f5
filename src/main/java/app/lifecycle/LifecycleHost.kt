/*
 * Declares what a lifecycle host offers: registering and removing LifecycleCallbacks as listeners
 * or observers, plus its activity or fragment, state, foreground status and destruction.
 */
package app.lifecycle

import android.app.Activity
import androidx.fragment.app.Fragment
import requests.RequestHandler

interface LifecycleHost {

    fun addListener(listener: LifecycleCallbacks)

    fun removeListener(listener: LifecycleCallbacks)

    val activity: Activity?

    val fragment: Fragment?

    val lifecycleState: LifecycleState

    fun addObserver(observer: LifecycleCallbacks)

    fun removeObserver(observer: LifecycleCallbacks)

    fun isInForeground(): Boolean

    fun setRequestHandler(handler: RequestHandler)

    fun setLocked(locked: Boolean)

    fun isDestroyed(): Boolean

}
