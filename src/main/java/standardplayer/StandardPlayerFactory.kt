/*
 * A single shared factory, reached through instance, that makes a new AudioEngine for each
 * createEngine call.
 */
package standardplayer

import engine.AudioEngine
import players.PlayerFactory

class StandardPlayerFactory private constructor() : PlayerFactory {

    override fun createEngine() = AudioEngine()

    companion object {
        val instance = StandardPlayerFactory()
    }
}
