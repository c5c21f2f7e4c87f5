package playlist

import java.net.URL

object PlaylistCheck {

    /**
     * True when the URL's path names a file with the given extension, such as a .m3u8 playlist.
     */
    fun check(url: URL, extension: String): Boolean = url.path.endsWith(".$extension", ignoreCase = true)
}
