package bundled

import app.feed.AppContextHolder

/**
 * Names the bundled copy of one on-demand feed: res/raw/od_<station>_<feature>_<feed>, the ids
 * lower-cased with anything but letters and digits as '_'.
 */
class ODFeedResource(stationId: String, featureId: String, feedId: String) {

    private val name = "od_${stationId}_${featureId}_$feedId".lowercase().replace(Regex("[^a-z0-9_]"), "_")

    fun bundledResourceKey(): String = name

    fun rawResourceId(): Int? {
        val context = AppContextHolder.context.get() ?: return null
        return context.resources.getIdentifier(name, "raw", context.packageName).takeIf { it != 0 }
    }
}
