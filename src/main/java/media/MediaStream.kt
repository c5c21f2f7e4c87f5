package media

/**
 * A stream the player can open.
 */
interface MediaStream {
    val mediaUrl: String?
}
