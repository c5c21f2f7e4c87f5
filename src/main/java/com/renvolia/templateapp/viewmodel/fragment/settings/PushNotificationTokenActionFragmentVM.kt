/*
 * Holds a push notification token and passes it to an attached view. setToken stores the value and
 * signals a model change, and showCurrentToken later asks the view to display it.
 */
package com.renvolia.templateapp.viewmodel.fragment.settings

import com.renvolia.templateapp.core.languages.Languages
import theme.PrimaryColor
import base.BaseViewModel

class PushNotificationTokenActionFragmentVM : BaseViewModel<PushNotificationTokenActionFragmentVM.TokenCallbacks>() {

    //region properties
    // -----------------------------------------------------------------------------------------------------------------
    lateinit var primaryColor: PrimaryColor
    lateinit var strings: Languages.Language.Strings

    /**
     * Null until setToken is first called, and only this class writes it, so the view can read it
     * but not change it.
     */
    var token: String? = null
        private set
    // -----------------------------------------------------------------------------------------------------------------
    //endregion

    //region callback interface
    // -----------------------------------------------------------------------------------------------------------------
    interface TokenCallbacks : BaseViewModel.BaseView<PushNotificationTokenActionFragmentVM> {
        fun showToken(token: String)
    }
    // -----------------------------------------------------------------------------------------------------------------
    //endregion

    //region lifecycle / public methods
    // -----------------------------------------------------------------------------------------------------------------
    fun showCurrentToken() {
        // Does nothing when no token has been set yet or no view is attached.
        token?.let { view?.showToken(it) }
    }

    fun setToken(token: String) {
        // The field is updated before the view is told, so a view that reads token inside
        // onModelChanged sees the new value.
        this.token = token
        view?.onModelChanged(this)
    }
    // -----------------------------------------------------------------------------------------------------------------
    //endregion

}
