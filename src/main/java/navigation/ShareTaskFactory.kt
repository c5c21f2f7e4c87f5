package navigation

import intents.ShareIntent
import intents.ShareTask
import share.ShareContent

/**
 * Builds the shares of a track and of a web page: the given parts, the empty ones left out.
 */
object ShareTaskFactory {

    fun createTrackShare(text: String, title: String?, artist: String?, station: String?, suffix: String?, url: String) =
        ShareIntent(join(text, title, artist, station, suffix, url), title)

    fun createWebShare(title: String, url: String) = ShareIntent(join(title, url), title)

    internal fun join(vararg parts: String?) = parts.filterNot { it.isNullOrBlank() }.joinToString(" ")
}

fun createShareTrackTask(text: String, title: String?, artist: String?, station: String?, twitter: String?, date: String): ShareTask =
    ShareTaskFactory.createTrackShare(text, title, artist, station, twitter, date)

fun buildShareContent(text: String, link: String) = ShareContent(text, link)
