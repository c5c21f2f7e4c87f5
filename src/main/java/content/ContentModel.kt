package content

/**
 * Anything the app can play or show: a station, an on-demand item, a recording.
 */
interface ContentModel
