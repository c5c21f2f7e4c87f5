package players

/**
 * Makes the player implementation the app plays through.
 */
interface PlayerFactory
