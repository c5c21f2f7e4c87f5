package com.renvolia.templateapp.viewmodel.view.toolbar

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup

/**
 * The toolbar's title and back button; its clicks go to the attached callbacks.
 */
class ToolbarViewVM : BaseViewModel<ToolbarViewVM.ToolbarCallbacks>() {

    interface ToolbarCallbacks {
        fun onMenuClicked()
        fun onTitleClicked()
        fun onSearchClicked()
        fun onBackPressed()
    }

    val title = MutableLiveData<String?>()
    val showBack = MutableLiveData(false)

    /** Shows the feature's title, or none, with no back button. */
    fun bind(feature: Startup.Station.Feature?) {
        title.value = feature?.title
        showBack.value = false
    }

    fun setTitle(title: String?) {
        this.title.value = title
    }

    fun setShowBack(show: Boolean) {
        showBack.value = show
    }

    fun onMenuClicked() = view?.onMenuClicked()

    fun onTitleClicked() = view?.onTitleClicked()

    fun onSearchClicked() = view?.onSearchClicked()

    fun onBackClicked() = view?.onBackPressed()
}
