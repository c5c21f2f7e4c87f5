/*
 * Passes the home page's feature type on to HeroSlideManager, which chooses the hero's slides. It
 * also types the page that receives hero actions. Callbacks is an empty marker, so either a
 * HeroListener or a Listener can be attached. The two interfaces overlap but differ: onShare,
 * onOpenUrl and onScheduleSelected appear in both, while others are named differently. configure
 * and setFeatureType have the same effect.
 */
package com.renvolia.templateapp.viewmodel.view

import actions.ActionItem
import actions.ActionMetadata
import app.home.HeroSlideManager
import base.BaseViewModel
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import downloads.DownloadRequest
import intents.CallIntent
import intents.EmailIntent
import intents.ShareTask

/**
 * The hero carousel of a home page: its slides follow the page's feature type, and the actions
 * of its slides go to the page's listener.
 */
class HomeHeroVM : BaseViewModel<HomeHeroVM.Callbacks>() {

    /** The page that takes the hero's actions: a [HeroListener] (HOME) or a [Listener] (HOME2). */
    interface Callbacks

    interface HeroListener : Callbacks {
        fun onSocialShare(title: String?, subject: String?, text: String?, chooser: Boolean)
        fun onLinkSelected(link: String, title: String?)
        fun onDownload(downloadRequest: DownloadRequest)
        fun onOpenUrl(url: String)
        fun onODItemSelected(odItem: ODItem)
        fun onSendEmail(email: EmailIntent)
        fun onDialWithText(telephone: CallIntent)
        fun onComposeEmail()
        fun onWhatsApp()
        fun onOpenPhone(telephone: CallIntent)
        fun onShowMetadata(metadata: ActionMetadata, actions: List<ActionItem>)
        fun onShare(shareTask: ShareTask)
        fun onScheduleSelected(day: Int, index: Int)
    }

    interface Listener : Callbacks {
        fun onShare(shareTask: ShareTask)
        fun onShowAlert(title: String?, message: String?, dismiss: String?, cancel: Boolean)
        fun onOpenUrl(url: String)
        fun onDial(telephone: CallIntent)
        fun onSendEmail(email: EmailIntent)
        fun onOpenLink(link: String, title: String?)
        fun onDownload(downloadRequest: DownloadRequest)
        fun onSendSms(telephone: CallIntent)
        fun onOpenWhatsApp()
        fun onShowMetadata(metadata: ActionMetadata, actions: List<ActionItem>)
        fun onSendEmails()
        fun onOpenOnDemand(odItem: ODItem)
        fun onScheduleSelected(day: Int, index: Int)
    }

    /**
     * The type is held by HeroSlideManager, not by this view model.
     */
    fun setFeatureType(type: Startup.FeatureType) = HeroSlideManager.setFeatureType(type)

    /**
     * Same effect as setFeatureType.
     */
    fun configure(type: Startup.FeatureType) = setFeatureType(type)
}
