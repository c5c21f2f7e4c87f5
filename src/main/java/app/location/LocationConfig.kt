/*
 * Carries an optional lifecycle host into the tracker, which reads it to add observers and find
 * the current activity.
 */
package app.location

import app.lifecycle.LifecycleHost
import locationcore.BaseConfig

class LocationConfig(private var lifecycleManager: LifecycleHost?) : BaseConfig() {

    fun getLifecycleManager(): LifecycleHost? {
        return lifecycleManager
    }

    companion object {
        private var DEFAULT: LocationConfig = LocationConfig(null)
    }
}
