package video
/**
 * The receiver of the video player's events, handed to it in its PlayerConfig.
 */
object PlayerEvents
