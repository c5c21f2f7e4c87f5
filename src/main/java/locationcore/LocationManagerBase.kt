package locationcore

import android.app.Activity
import app.lifecycle.LifecycleCallbacks

/**
 * Observes the app's lifecycle: the last pause sends the app to the background, the first resume
 * brings it back.
 */
abstract class LocationManagerBase<C : BaseConfig> : LifecycleCallbacks {

    abstract fun setConfig(config: C)

    abstract fun reset()

    abstract fun retryRequest()

    abstract fun requestLocation(request: LocationRequest2, activity: Activity?)

    abstract fun addListener(listener: LocationEventListener)

    abstract fun removeListener(listener: LocationEventListener)

    abstract fun onAppBackgrounded()

    abstract fun onAppForegrounded()

    override fun onLastPause() {
        onAppBackgrounded()
    }

    override fun onFirstResume() {
        onAppForegrounded()
    }
}
