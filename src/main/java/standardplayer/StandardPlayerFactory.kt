package standardplayer

import players.PlayerFactory

class StandardPlayerFactory private constructor() : PlayerFactory {

    companion object {
        val instance = StandardPlayerFactory()
    }
}
