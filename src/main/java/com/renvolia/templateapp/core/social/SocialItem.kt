/*
 * Reads one post from its JSON object. Each text field is null when its key is absent or JSON
 * null, and an unrecognised type name leaves type null. publishTime is read only when the key is
 * present, and getTimeFromNow measures a time against the current clock with one-minute
 * resolution.
 */
package com.renvolia.templateapp.core.social

import android.text.format.DateUtils
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.enum
import com.renvolia.templateapp.core.startup.str
import org.json.JSONObject

/**
 * One post of a social feed.
 */
class SocialItem(json: JSONObject) {

    enum class SocialType { FACEBOOK, TWITTER, INSTAGRAM }

    /**
     * Matched by exact, case-sensitive name, so "facebook" gives null.
     */
    val type: SocialType? = json.enum<SocialType>("type")
    val text: String? = json.str("text")
    val caption: String? = json.str("caption")
    val fromName: String? = json.str("fromName")
    val imageUrl: String? = json.str("imageUrl")
    val linkUrl: String? = json.str("linkUrl")
    /** Epoch ms. */
    val publishTime: Long? = if (json.has("publishTime")) json.getLong("publishTime") else null

    /**
     * "5 minutes ago" and the like, in the device's language.
     */
    fun getTimeFromNow(publishTime: Long, strings: Languages.Language.Strings): String? =
        DateUtils.getRelativeTimeSpanString(publishTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
}
