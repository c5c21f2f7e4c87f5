package mimetypes

private val hlsMimeTypes = setOf(
    "application/x-mpegurl",
    "application/vnd.apple.mpegurl",
    "audio/mpegurl",
    "audio/x-mpegurl"
)

/**
 * True for the MIME types of an HLS (m3u8) playlist, in any letter case.
 */
fun String.isHls(): Boolean = lowercase().trim() in hlsMimeTypes
