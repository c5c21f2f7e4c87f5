package auth

import androidx.lifecycle.MutableLiveData
import signin.SignInClient

/**
 * The user's login and consent state. Login comes from the sign-in SDK; consent is the flag the
 * app stores when no consent platform is configured.
 */
object ConsentManager {

    private val consent = MutableLiveData(false)

    val instance: ConsentManager
        get() = this

    fun isLoggedIn(): Boolean = SignInClient.signedIn.value == true

    fun getLoginState(): MutableLiveData<Boolean> = SignInClient.signedIn

    /**
     * Shows the sign-in SDK's login; its result arrives through [getLoginState].
     */
    fun requestLogin(register: Boolean) {
        SignInClient.showLogin(register)
    }

    /** Which stations the user may see: those for the current login state. */
    fun getStationFilter(): Boolean = isLoggedIn()

    fun isConsentRequired(): Boolean = consent.value != true

    fun consentLiveData(): MutableLiveData<Boolean> = consent

    fun currentConsent(): Boolean = consent.value == true

    fun consentChanges(): MutableLiveData<Boolean> = consent

    fun options(): Boolean = currentConsent()

    fun setConsentFlag(flag: Boolean) {
        consent.value = flag
    }

    /** Signs out and drops the stored consent. */
    fun clear() {
        SignInClient.signOut()
        consent.value = false
    }

    fun deleteAccount(done: (Pair<Boolean, Any?>) -> Unit) {
        SignInClient.deleteAccount { deleted, error -> done(Pair(deleted, error)) }
    }
}
