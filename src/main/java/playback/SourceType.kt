/*
 * Source kinds: IP_STREAM for Startup.onPlay's live play, IP_OD for ODPlayerVM's on-demand items.
 */
package playback

enum class SourceType { IP_STREAM, IP_OD }
