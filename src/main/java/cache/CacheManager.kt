package cache

import environment.AppEnvironment

/**
 * Empties the app's cache directory.
 */
object CacheManager {

    fun clear() {
        AppEnvironment.current()?.context?.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
