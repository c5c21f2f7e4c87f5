package cmp

import provider.CmpProvider

/**
 * Stand-in for the consent platform SDK (not rebuilt): it is not initialised until a test's own
 * call initialises it.
 */
object CmpSdk {

    private var status = CmpProvider.CmpStatus.NOT_INITIALISED

    fun status(): CmpProvider.CmpStatus = status

    fun initialise() {
        status = CmpProvider.CmpStatus.INITIALISED
    }
}
