package media

/**
 * What an ad factory gives the player.
 */
interface AdSource
