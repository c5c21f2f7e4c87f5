/*
 * A view model whose one action passes itself to its listener, if one is set.
 */
package app.ui

import base.BaseViewModel
import base.listener

class ChildPanel : BaseViewModel<ChildPanel.Listener>() {

    fun notifyListener() {
        listener?.onViewModelAction(this)
    }

    interface Listener : BaseViewModel.BaseView<ChildPanel>

}
