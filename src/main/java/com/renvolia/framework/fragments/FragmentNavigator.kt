package com.renvolia.framework.fragments

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows an activity's pages in its container; each page after the first goes on the back stack.
 */
class FragmentNavigator(private val activity: FragmentActivity, private val id: Int, @IdRes private val container: Int) {

    fun show(fragment: Fragment) {
        val fm = activity.supportFragmentManager
        val first = fm.findFragmentById(container) == null
        fm.beginTransaction().replace(container, fragment, "page$id").apply {
            if (!first) addToBackStack(null)
        }.commit()
    }
}

object FragmentNavigators {

    /** The navigator shows initial unless the container already holds a page, as after a restore. */
    fun create(activity: FragmentActivity, id: Int, @IdRes container: Int, initial: () -> Fragment): Lazy<FragmentNavigator> = lazy {
        FragmentNavigator(activity, id, container).also {
            if (activity.supportFragmentManager.findFragmentById(container) == null) it.show(initial())
        }
    }
}
