package app.ui

import viewmodel.BaseViewModel

class ChildPanel : BaseViewModel<ChildPanel.Listener>() {

    /**
     * Does nothing until a listener is attached. The panel passes itself as the source of the
     * action.
     */
    fun notifyListener() {
        listener?.onViewModelAction(this)
    }

    interface Listener : BaseViewModel.BaseView<ChildPanel>

}
