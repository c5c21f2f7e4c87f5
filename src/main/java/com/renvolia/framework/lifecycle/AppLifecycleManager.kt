package com.renvolia.framework.lifecycle

import android.app.Activity

/**
 * The app's lifecycle, handed to the audio-ad SDK.
 */
object AppLifecycleManager {

    val instance get() = this

    /** The activity in front, set by the app's activity callbacks. */
    var currentActivity: Activity? = null
}
