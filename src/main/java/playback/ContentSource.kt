package playback

/** Where the content being played comes from. */
class ContentSource(val type: SourceType?)
