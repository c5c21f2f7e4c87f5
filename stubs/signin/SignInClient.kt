package signin

import androidx.lifecycle.MutableLiveData

/**
 * Stand-in for the sign-in SDK, which is not rebuilt: it shows no login screen and answers signed
 * out until a test's own call signs in.
 */
object SignInClient {

    val signedIn = MutableLiveData(false)

    /** How many times the login was asked for. */
    var loginRequests = 0
        private set

    fun showLogin(register: Boolean) {
        loginRequests++
    }

    fun signIn() {
        signedIn.value = true
    }

    fun signOut() {
        signedIn.value = false
    }

    fun deleteAccount(done: (Boolean, Any?) -> Unit) {
        // Signing out is left to the app.
        if (signedIn.value == true) done(true, null) else done(false, "not signed in")
    }
}
