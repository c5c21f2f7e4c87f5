/*
 * Backs a web view screen: load chooses the URL, records the screen and passes the URL to the
 * injected WebService with this VM as its listener, which routes URLs back through handleUrl.
 * handleUrl intercepts only tel: URLs and turns them into a dial request. share builds a web share
 * intent from the stored title and URL.
 */
package com.renvolia.templateapp.viewmodel.fragment.webview

import navigation.Navigator
import navigation.ShareTaskFactory
import intents.CallIntent
import intents.ShareIntent
import com.renvolia.templateapp.core.styles.Styles
import repository.AppRepository
import repository.InjectDelegate
import theme.PrimaryColor
import base.BaseViewModel
import web.WebService

class WebViewFragmentVM : BaseViewModel<WebViewFragmentVM.WebViewView>(), WebService.Listener {

    lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor

    private var url: String? = null
    private var title: String? = null

    /**
     * Returning true means the URL was handled here; null and every non-tel URL return false.
     */
    override fun handleUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        if (url.startsWith("tel:")) {
            // replace removes every "tel:" occurrence, so "tel:555123" becomes "555123".
            view?.dialTelephone(CallIntent(url.replace("tel:", "")))
            return true
        }

        return false
    }

    val service: WebService by InjectDelegate(this, WebService::class)

    fun load(
        customUrl: String?,
        featureId: String?,
        tracker: Navigator?,
        title: String?
    ) {

        var customUrl: String? = customUrl

        featureId?.let {
            val feature = AppRepository.getFeature(it)
            feature?.let {
                tracker?.trackScreen(Navigator.Tab.WEB, it)
            }
            // The feature's first link URL overrides customUrl; with no feature or no links the
            // argument is kept.
            feature?.links?.firstOrNull()?.url?.let { url ->
                customUrl = url
            }
        }

        url = customUrl
        this.title = title

        // A null URL reaches the service as an empty string.
        service.load(url ?: "", this)

        view?.onViewModelReady(this)
    }

    fun share() {
        // Called before load, the title and URL are both null and fall back to empty strings.
        view?.showShare(ShareTaskFactory.createWebShare(title ?: "", url ?: ""))
    }

    interface WebViewView : BaseView<WebViewFragmentVM> {
        fun showShare(share: ShareIntent)
        fun dialTelephone(call: CallIntent)
    }

}
