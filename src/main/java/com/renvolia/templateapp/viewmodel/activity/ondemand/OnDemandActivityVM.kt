package com.renvolia.templateapp.viewmodel.activity.ondemand

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.renvolia.templateapp.core.od.ODFeedRepo
import repository.AppRepository

/**
 * The on-demand screen: the title of the feed it opened on, whether that feed has no items yet,
 * and whether the downloads page is open.
 */
class OnDemandActivityVM : BaseViewModel<OnDemandActivityVM.View>() {

    interface View : BaseView<OnDemandActivityVM>

    val title = MutableLiveData<String?>()
    val empty = MutableLiveData(true)
    val downloadsOpen = MutableLiveData(false)

    /** The feed given, or else the feature's first feed; the view is bound once it is set. */
    fun loadFeed(featureId: String?, feedId: String?, view: View, owner: LifecycleOwner) {
        val feature = featureId?.let { AppRepository.getFeature(it) }
        val feed = feedId?.let { feature?.getFeedById(it) } ?: feature?.feeds?.firstOrNull()
        title.value = feed?.title ?: feature?.title
        feed?.id?.let { ODFeedRepo.getODItemsForFeed(it) }?.observe(owner) { empty.value = it.isEmpty() }
        view.bindViewModel(this)
    }

    fun onDownloadsOpened() {
        downloadsOpen.value = true
    }
}
