package players

import engine.AudioEngine

/**
 * Makes the player implementation the app plays through.
 */
interface PlayerFactory {
    fun createEngine(): AudioEngine
}
