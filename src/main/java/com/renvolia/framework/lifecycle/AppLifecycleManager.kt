package com.renvolia.framework.lifecycle

/**
 * The app's lifecycle, handed to the audio-ad SDK.
 */
object AppLifecycleManager {

    val instance get() = this
}
