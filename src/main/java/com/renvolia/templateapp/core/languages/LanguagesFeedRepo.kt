package com.renvolia.templateapp.core.languages

import com.renvolia.templateapp.core.startup.JsonFeed
import com.renvolia.templateapp.core.startup.Startup
import org.json.JSONObject

/**
 * The app's strings: those of the startup configuration, replaced by its languages feed when it
 * names one.
 */
object LanguagesFeedRepo {

    var strings = Languages.Language.Strings()
        private set

    fun load(startup: Startup) {
        strings = startup.strings
        startup.languagesUrl?.let { url ->
            JsonFeed.load("Languages", url, -1, { Languages.Language.Strings(JSONObject(it)) }) { loaded, _ -> loaded?.let { strings = it } }
        }
    }
}
