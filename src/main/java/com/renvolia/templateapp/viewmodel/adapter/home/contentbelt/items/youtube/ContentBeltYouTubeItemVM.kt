/*
 * Backs a YouTube item in a content belt. bind stores the item and passes it, with the layout
 * type, to a child YouTubeItemVM. handleClick then either requests login or reports the item to
 * the listener.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.youtube

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeItemVM
import app.ChildViewModelLazy
import auth.ConsentManager
import base.BaseViewModel

/**
 * [ContentBeltYouTubeItemVM] [BaseViewModel]
 */

class ContentBeltYouTubeItemVM : BaseViewModel<ContentBeltYouTubeItemVM.YouTubeItemListener>() {

    interface YouTubeItemListener : BaseView<ContentBeltYouTubeItemVM> {
        // Event for when a YouTube Item is selected
        fun onYouTubeItemClicked(youTubeItem: YouTubeItem)
    }

    private var youTubeItem: YouTubeItem? = null

    val youTubeItemVM: YouTubeItemVM by ChildViewModelLazy(this, YouTubeItemVM::class)

    fun bind(theme: Startup.LayoutType, youTubeItem: YouTubeItem) {
        this.youTubeItem = youTubeItem
        youTubeItemVM.bind(theme, youTubeItem)
    }

    fun handleClick() {

        // A missing item or a missing feature counts as unlocked. With no item, the else branch
        // then does nothing.
        val locked = youTubeItem?.feature?.shouldLockForLoginState(ConsentManager.isLoggedIn()) ?: false

        if (locked) {
            ConsentManager.requestLogin(false)
        } else {
            youTubeItem?.let {
                getListener()?.onYouTubeItemClicked(it)
            }
        }
    }
}
