package media

/**
 * Makes the player's streams (T = MediaStream) or ads (T = AdSource) from its configuration C.
 */
interface MediaFactory<C, T> {

    val config: C

    fun setConfig(config: C)
}
