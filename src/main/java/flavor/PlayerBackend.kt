package flavor

/**
 * The player backends; the one declared first is the flavor's active backend.
 */
enum class PlayerBackend {
    EXO,
    AD_SWIZZ,
    TRITON
}
