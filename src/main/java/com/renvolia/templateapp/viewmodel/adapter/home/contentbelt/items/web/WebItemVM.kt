/*
 * Backs a web link item in a content belt and works out whether it shows as locked for the current
 * login state. bind stores the link, layout type and feature, then observes the ConsentManager
 * login state with observeForever. Each login change recomputes lockState from the feature, and
 * onCleared removes that observer. onLinkClick forwards the bound link to the listener.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.web

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import theme.PrimaryColor
import base.BaseViewModel
import auth.ConsentManager

/**
 * [WebItemVM] [BaseViewModel]
 */

class WebItemVM : BaseViewModel<WebItemVM.LinkListener>() {

    interface LinkListener : BaseView<WebItemVM> {
        //Event for when a link is clicked
        fun onLinkClicked(link: Startup.Station.Link)
    }

    var link: Startup.Station.Link? = null
        private set
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor

    private var layoutType: Startup.LayoutType? = null

    private var feature: Startup.Station.Feature? = null // Feature this link belongs to

    // ===========================================================
    // Login State
    // ===========================================================
    val lockState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private var liveLoginState: MutableLiveData<Boolean>? = null

    /**
     * When the feature is null, lockState keeps its current value instead of being set to null.
     */
    private val loginStateObserver = Observer<Boolean> { loginState ->
        lockState.value = feature?.shouldLockForLoginState(loginState)
            ?: lockState.value
    }

    /**
     * Lifecycle
     */
    fun bind(
        theme: Startup.LayoutType,
        link: Startup.Station.Link,
        feature: Startup.Station.Feature
    ) {
        style = style
        strings = strings
        layoutType = theme
        this.link = link
        this.feature = feature
        // observeForever has no lifecycle owner, so the LiveData is kept in liveLoginState for
        // onCleared to detach the observer. If the LiveData already holds a value, the new
        // observer receives it at once, so lockState is set during bind.
        liveLoginState = ConsentManager.getLoginState().also { it.observeForever(loginStateObserver) }

    }

    override fun onCleared() {
        super.onCleared()

        liveLoginState?.removeObserver(loginStateObserver)
    }

    // ===========================================================
    // UI Actions
    // ===========================================================

    fun onLinkClick() {
        link?.let {
            getListener()?.onLinkClicked(it)
        }
    }

}
