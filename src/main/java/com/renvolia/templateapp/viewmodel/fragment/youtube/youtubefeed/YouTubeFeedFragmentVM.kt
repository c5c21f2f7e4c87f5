/*
 * Backs a YouTube feed list. load takes its data from one of two sources. When PlayerAnalytics
 * reports YouTube as the playback source, it uses the player's recent items and the feature and
 * feed of the first one. Otherwise it looks up the feature, feed and sorted item LiveData by id,
 * and items is switched onto that source. Item clicks navigate to the item detail tab. The
 * refresher reloads the feed from the stored ids and clears loading when the repository calls
 * back.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed

import androidx.lifecycle.MutableLiveData
import navigation.Navigator
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import repository.AppRepository
import listeners.ItemListener
import disposables.Disposable
import ui.RefreshListener
import base.BaseViewModel
import base.SwitchableLiveData
import analytics.PlayerAnalytics

class YouTubeFeedFragmentVM : BaseViewModel<YouTubeFeedFragmentVM.YouTubeFeedView>() {

    private var stationId: String? = null
    private var featureId: String? = null
    private var feedId: String? = null
    private var navigator: Navigator? = null

    lateinit internal var style: Styles.Style

    var feature: Startup.Station.Feature? = null
        private set

    var feed: Startup.Station.Feed? = null
        private set

    val items = SwitchableLiveData<List<YouTubeItem>>()

    override fun onDetach() {
        super.onDetach()
        disposable?.dispose()
        disposable = null
        refreshAction = null
    }

    fun load(
        featureId: String?,
        feedId: String?,
        navigator: Navigator?
    ) {
        stationId = AppRepository.getCurrentStation()?.stationId
        this.featureId = featureId
        this.feedId = feedId
        // onDetach drops the refresh action; a view attached again gets it back here.
        refreshAction = refresher

        // takeIf yields the PlayerAnalytics object only while its playback source is YouTube, and
        // null otherwise.
        val dropInPlayerRecentItems = PlayerAnalytics.takeIf {
            it.playbackSource() == PlayerAnalytics.Source.YOUTUBE
        }

        if (dropInPlayerRecentItems != null) {
            feature = dropInPlayerRecentItems.youTubeItems().firstOrNull()?.feature
            // With an empty recent list both feature and feed become null, and items switches to
            // an empty list.
            feed = dropInPlayerRecentItems.youTubeItems().firstOrNull()?.feed
            items.switchTo(MutableLiveData(dropInPlayerRecentItems.youTubeItems().toMutableList()))
        } else {
            feature = featureId?.let { AppRepository.getFeature(it) }
            feed = feedId?.let { feature?.getFeedById(it) }
            items.switchTo(
                feedId?.let { YouTubeFeedRepo.getSortedYouTubeItemsFor(it) } ?: MutableLiveData()
            )
        }
        this.navigator = navigator
        navigator?.showTab(Navigator.Tab.YOU_TUBE_FEEDS, feature, feed)

        getView()?.onUpdate(this)
    }

    private var disposable: Disposable? = null

    val itemListener: ItemListener = object : ItemListener {
        override fun onItemClicked(item: YouTubeItem) {
            navigator?.navigateTo(Navigator.Tab.YOU_TUBE_ITEM_DETAIL, feature, feed, item)
        }

        override fun onDisposableCreated(disposer: Disposable) {
            disposable = disposer
        }

    }

    val loading = MutableLiveData<Boolean>()

    private val refresher = object : RefreshListener {
        override fun onRefresh() {
            // Local copies let the null check smart-cast the mutable fields and keep their values
            // fixed for the call.
            val stationId = stationId
            val featureId = featureId
            val feedId = feedId
            // If any of the three ids is missing, nothing is loaded and loading keeps its current
            // value.
            if (stationId != null && featureId != null && feedId != null) {
                AppRepository.loadYouTubeItems(stationId, featureId, feedId) { loading.value = false }
            }
        }
    }
    var refreshAction: RefreshListener? = refresher
        private set

    interface YouTubeFeedView : BaseView<YouTubeFeedFragmentVM>

}
