package location

import app.lifecycle.LifecycleHost
import locationcore.BaseConfig
import locationcore.LocationProvider

/**
 * The manager's config: the providers it tries in order, and the host that asks for permissions.
 */
class LocationConfig(
    var providers: List<LocationProvider>? = null,
    var appLifecycle: LifecycleHost? = null
) : BaseConfig() {

    companion object {
        private val DEFAULT = LocationConfig()

        fun getInstance(): LocationConfig = DEFAULT
    }
}
