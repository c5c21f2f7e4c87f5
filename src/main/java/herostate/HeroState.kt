package herostate

/**
 * What the hero shows: ONE a track within a live show, TWO a track with no show, THREE a show with
 * no track, FOUR neither; FIVE and SIX on-demand content with and without a show on the schedule.
 */
enum class HeroState { STATE_UNKNOWN, STATE_ONE, STATE_TWO, STATE_THREE, STATE_FOUR, STATE_FIVE, STATE_SIX }
