/*
 * Supplies the PlayerFactory that the player should use.
 */
package core

import players.PlayerFactory

interface PlayerSelectorSource {

    fun selectPlayer(): PlayerFactory
}
