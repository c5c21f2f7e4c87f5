/*
 * Carries the optional lifecycle host that a location provider registers with, fixed at
 * construction because its setter is private.
 */
package app.location.fused
import app.lifecycle.LifecycleHost
import locationcore.BaseConfig

class LocationConfig : BaseConfig{
    constructor(lifecycleManager: LifecycleHost?) {
        this.lifecycleManager = lifecycleManager
    }

    var lifecycleManager: LifecycleHost?
        private set

    companion object{
        private var defaultInstance: LocationConfig? = LocationConfig(null)


    }

}
