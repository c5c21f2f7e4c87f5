package com.renvolia.framework.resource

import app.feed.AppContextHolder

/**
 * A copy of a feed shipped in res/raw, loaded before the network so the first screen has data.
 */
class ResourceDescriptor(val key: String, val resourceId: Int)

/**
 * The bundled feed copies are the raw resources named in the string array bundled_resources.
 */
object ResourceManager {

    fun bundledResourceDescriptors(): Map<String, ResourceDescriptor>? {
        val context = AppContextHolder.context.get() ?: return null
        val res = context.resources
        val namesId = res.getIdentifier("bundled_resources", "array", context.packageName)
        if (namesId == 0) return null
        return res.getStringArray(namesId).mapNotNull { name ->
            res.getIdentifier(name, "raw", context.packageName).takeIf { it != 0 }?.let { name to ResourceDescriptor(name, it) }
        }.toMap()
    }
}
