/*
 * Hands out the current app environment's shared preferences, wrapped in a Store, through one
 * shared instance.
 */
package prefs

import android.content.SharedPreferences
import environment.AppEnvironment

class PrefsManager private constructor() {

    class Store(val preferences: SharedPreferences?)

    /**
     * Built anew on each read; null when AppEnvironment has no current environment.
     */
    val store: Store?
        get() = AppEnvironment.current()?.let { Store(it.preferences()) }

    companion object {
        @JvmStatic
        val instance = PrefsManager()
    }
}
