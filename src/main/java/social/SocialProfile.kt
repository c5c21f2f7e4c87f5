package social

import com.renvolia.templateapp.core.social.SocialItem

/**
 * A station's profile on a social network.
 */
class SocialProfile(val type: SocialItem.SocialType?, private val url: String) {

    fun getUrl(): String = url
}
