/*
 * Holds display-ready text and image values for one social post, copied out of the SocialItem
 * passed to bind.
 */
package com.renvolia.templateapp.viewmodel.adapter.social

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.styles.Styles
import theme.PrimaryColor
import base.BaseViewModel

class SocialItemVM : BaseViewModel<Any>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor
    private var socialItem: SocialItem? = null
    var imageUrl: String? = null
        private set
    var timeAgo: String? = null
        private set
    var text: String? = null
        private set

    /**
     * style and strings are lateinit and read here, so both must be assigned before bind or it
     * throws.
     */
    fun bind(item: SocialItem) {
        style = this.style
        strings = this.strings
        socialItem = item
        imageUrl = socialItem?.imageUrl
        // timeAgo stays null when the post has no publishTime. Otherwise the item formats the time
        // relative to now using strings.
        timeAgo = item.publishTime?.let { socialItem?.getTimeFromNow(it, strings) }
        text = socialItem?.text
    }

    override fun onCleared() {
        super.onCleared()
    }
}
