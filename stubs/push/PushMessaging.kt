package push

/**
 * Stand-in for the push messaging SDK (not rebuilt): it registers with no service and hands out
 * no device token until a test's own call sets one.
 */
object PushMessaging {

    var token: String? = null

    /** Answers only once there is a token, as the SDK does when registration completes. */
    fun getToken(done: (String) -> Unit) {
        token?.let(done)
    }
}
