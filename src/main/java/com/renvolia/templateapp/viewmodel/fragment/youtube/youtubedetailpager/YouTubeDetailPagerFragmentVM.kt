/*
 * Holds the data a YouTube detail pager shows. load resolves a feature through AppRepository, then
 * that feature's feed, then the sorted YouTube items for the feed id, and notifies the attached
 * view once. A disposable handed over through disposeCallback is kept until onDetach disposes it.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import repository.AppRepository
import listeners.DisposeCallback
import disposables.Disposable
import base.BaseViewModel

class YouTubeDetailPagerFragmentVM : BaseViewModel<YouTubeDetailPagerFragmentVM.YouTubeDetailPagerView>() {

    internal lateinit var style: Styles.Style

    var feature: Startup.Station.Feature? = null
        private set

    var feed: Startup.Station.Feed? = null
        private set

    var items: List<YouTubeItem>? = null
        private set

    var startIndex: Int? = null
        private set

    override fun onDetach() {
        super.onDetach()
        disposable?.dispose()
        disposable = null
    }

    fun load(
        featureId: String?,
        feedId: String?,
        startIndex: Int?
    ) {
        // A null start index becomes 0, so the pager opens on the first item.
        this.startIndex = startIndex ?: 0
        feature = featureId?.let { AppRepository.getFeature(it) }
        feed = feedId?.let { feature?.getFeedById(it) }
        // Items depend only on the feed id, so they load even when the feature or feed lookup
        // gives null. Only the current value is read, so later changes to that source do not reach
        // this list.
        items = feedId?.let { YouTubeFeedRepo.getSortedYouTubeItemsFor(it)?.value }
        getView()?.onUpdate(this)
    }

    private var disposable: Disposable? = null

    val disposeCallback: DisposeCallback = object : DisposeCallback {
        override fun onDisposableCreated(disposer: Disposable) {
            disposable = disposer
        }
    }

    interface YouTubeDetailPagerView : BaseView<YouTubeDetailPagerFragmentVM>

}
