/*
 * Picks the player factory from LoginMode's declaration order: the alternate factory when the
 * tested constant is declared third, otherwise the standard one.
 */
package app.playback

import alternateplayer.AlternatePlayerFactory
import core.PlayerSelectorSource
import flavor.LoginMode
import players.PlayerFactory
import standardplayer.StandardPlayerFactory

object PlayerSelector : PlayerSelectorSource {

    override fun selectPlayer(): PlayerFactory {
        return if (LoginMode.LOGIN_PRISA_PROSER.ordinal == 2) {
            AlternatePlayerFactory.instance
        } else {
            StandardPlayerFactory.instance
        }
    }

}
