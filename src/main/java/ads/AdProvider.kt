package ads

/**
 * The ad network a stream's ads come from.
 */
enum class AdProvider {
    IMA
}
