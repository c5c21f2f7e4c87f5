package urlparams

import app.feed.AppContextHolder
import environment.AppInfo
import java.net.URL

/**
 * Fills the placeholders a configured feed URL may carry: {platform} and {appVersion}, the values
 * the feed fetcher also sends as its app headers.
 */
object DynamicUrlParameters {

    fun applyParameters(url: URL): String {
        var result = url.toString()
        if (result.contains("{platform}")) result = result.replace("{platform}", "android")
        if (result.contains("{appVersion}")) {
            val version = AppContextHolder.context.get()?.let { AppInfo.versionName(it) } ?: ""
            result = result.replace("{appVersion}", version)
        }
        return result
    }
}
