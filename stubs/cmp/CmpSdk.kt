package cmp

import provider.CmpProvider

/**
 * Stand-in for the consent platform SDK (not rebuilt): it is not initialised until a test's own
 * call initialises it, and its preferences screen shows nothing.
 */
object CmpSdk {

    private var status = CmpProvider.CmpStatus.NOT_INITIALISED

    fun status(): CmpProvider.CmpStatus = status

    /** How many times its preferences screen was asked for; it shows none. */
    var preferenceRequests = 0
        private set

    fun showPreferences() {
        preferenceRequests++
    }

    fun initialise() {
        status = CmpProvider.CmpStatus.INITIALISED
    }
}
