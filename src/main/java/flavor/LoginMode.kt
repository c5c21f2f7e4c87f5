package flavor

/**
 * The flavor's login modes.
 */
enum class LoginMode {
    LOGIN_PRISA_PROSER
}
