/*
 * Carries a player failure's message, which may be null, to PlayerListener.onPlayerError.
 */
package playback
class PlayerError(val message: String?)
