package consent

import androidx.lifecycle.MutableLiveData

/**
 * Stand-in for the consent platform SDK's consent state (not rebuilt): no consent until a test's
 * own call gives it.
 */
object CmpConsent {

    private val state = MutableLiveData(false)

    fun createConsentState(): MutableLiveData<Boolean> = state

    fun give() {
        state.value = true
    }

    fun reset() {
        state.value = false
    }
}
