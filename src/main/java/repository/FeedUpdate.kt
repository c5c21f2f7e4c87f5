package repository
/**
 * Which feed changed, as told to AppRepository's feed listeners.
 */
enum class FeedUpdate { TRACKS, SCHEDULE }
