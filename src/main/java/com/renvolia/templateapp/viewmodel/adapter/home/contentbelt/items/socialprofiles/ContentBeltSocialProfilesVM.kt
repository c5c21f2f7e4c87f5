/*
 * Holds one social profile for a content belt item and hands it to the listener when the item is
 * submitted. Call bind before submit. Without a bound profile, submit does nothing, and without a
 * listener the event is dropped.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.socialprofiles

import com.renvolia.templateapp.core.languages.Languages
import base.BaseViewModel
import social.SocialProfile

/**
 * [ContentBeltSocialProfilesVM] [BaseViewModel]
 */
class ContentBeltSocialProfilesVM : BaseViewModel<ContentBeltSocialProfilesVM.SocialProfileListener>() {

    interface SocialProfileListener : BaseView<ContentBeltSocialProfilesVM> {
        //Event for when a social profile is selected
        fun onSocialProfileSelected(profile: SocialProfile)
    }

    lateinit var strings: Languages.Language.Strings

    val socialProfile: SocialProfile?
        get() = _socialProfile
    private var _socialProfile: SocialProfile? = null

    fun bind(socialProfile: SocialProfile) {
        _socialProfile = socialProfile
    }

    fun submit() {
        _socialProfile?.let {
            getListener()?.onSocialProfileSelected(it)
        }
    }
}
