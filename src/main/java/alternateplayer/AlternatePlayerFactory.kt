package alternateplayer

import engine.AudioEngine
import players.PlayerFactory

/**
 * The private constructor leaves the shared instance below as the only factory.
 */
class AlternatePlayerFactory private constructor() : PlayerFactory {

    /**
     * Each call builds a new AudioEngine.
     */
    override fun createEngine() = AudioEngine()

    companion object {
        val instance = AlternatePlayerFactory()
    }
}
