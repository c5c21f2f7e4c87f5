/*
 * Backs one row in a social feed. bind stores the SocialItem, hands it to a child SocialItemVM for
 * the shared body fields, and fills in the row's own sender, caption and icon values. The click
 * and share handlers report the stored item to the attached view, so bind has to run before they
 * do anything.
 */
package com.renvolia.templateapp.viewmodel.adapter.social

import com.renvolia.templateapp.core.social.SocialItem
import app.ChildViewModelLazy
import belt.BeltItemType
import social.SocialIcons
import base.BaseViewModel

class SocialListItemVM : BaseViewModel<SocialListItemVM.SocialListItemView>() {

    interface SocialListItemView : BaseViewModel.BaseView<SocialListItemVM> {
        fun onSocialItemClicked(socialItem: SocialItem)
        fun onSocialAction(type: BeltItemType, socialItem: SocialItem)
    }

    private var socialItem: SocialItem? = null
    val itemVM: SocialItemVM by ChildViewModelLazy(this, SocialItemVM::class)
    var fromName: String? = null
        private set
    var caption: String? = null
        private set
    var iconRes: Int? = null
        private set

    fun bind(socialItem: SocialItem) {
        this.socialItem = socialItem
        itemVM.bind(socialItem)
        fromName = socialItem.fromName
        caption = socialItem.caption
        // Only Facebook, Twitter and Instagram map to an icon. Any other type gets none.
        iconRes = when (socialItem.type) {
            SocialItem.SocialType.FACEBOOK -> SocialIcons.FACEBOOK
            SocialItem.SocialType.TWITTER -> SocialIcons.TWITTER
            SocialItem.SocialType.INSTAGRAM -> SocialIcons.INSTAGRAM
            else -> null
        }
    }

    /**
     * Before bind, or with no view attached, a click does nothing.
     */
    fun onItemClicked() {
        socialItem?.let {
            getView()?.onSocialItemClicked(it)
        }
    }

    /**
     * Share is reported as a BeltItemType.SHARE action on the same item, and the view carries it
     * out.
     */
    fun onShareClicked() {
        socialItem?.let {
            getView()?.onSocialAction(BeltItemType.SHARE, it)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
