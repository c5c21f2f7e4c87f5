package alternateplayer

import players.PlayerFactory

class AlternatePlayerFactory private constructor() : PlayerFactory {

    companion object {
        val instance = AlternatePlayerFactory()
    }
}
