/*
 * Holds the style types read from the startup configuration's style object.
 */
package com.renvolia.templateapp.core.styles

import com.renvolia.templateapp.core.startup.enum
import com.renvolia.templateapp.core.startup.str
import org.json.JSONObject

class Styles {

    enum class StyleType { LIGHT, DARK }

    /**
     * Colours are hex strings such as "#1A2B3C".
     */
    class Style(json: JSONObject = JSONObject()) {
        /**
         * Every field is null when absent, and type is also null when its name isn't exactly LIGHT
         * or DARK. The default argument builds an all-null style.
         */
        val type: StyleType? = json.enum<StyleType>("type")
        val primaryBackgroundColor: String? = json.str("primaryBackgroundColor")
        val secondaryBackgroundColor: String? = json.str("secondaryBackgroundColor")
        val cardThemeBackgroundColor: String? = json.str("cardThemeBackgroundColor")
        val menuIconColor: String? = json.str("menuIconColor")
    }
}
