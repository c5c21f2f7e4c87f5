/*
 * Backs the social feed screen. init takes the first SOCIAL feature, stores the current station
 * and feature ids, registers the screen with the navigator and points socialItems at that
 * feature's observable feed. itemCallback sends item events to the view (metadata, share) or to
 * the navigator (web). actionCallback reloads the feed through AppRepository and sets loadingLive
 * to false when the refresh completes. Both callbacks read state written by init. onCleared
 * disposes the last disposer an item handed over and drops the refresh callback.
 */
package com.renvolia.templateapp.viewmodel.fragment.social

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import base.BaseViewModel.BaseView
import base.ObservableData
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import listeners.SocialItemListener
import actions.ActionMetadata
import actions.ActionItem
import navigation.Navigator
import navigation.buildShareContent
import repository.AppRepository
import share.ShareContent
import ui.RefreshListener
import disposables.Disposable

class SocialFragmentVM : BaseViewModel<SocialFragmentVM.View>() {
    private var navigator: Navigator? = null
    private var disposable: Disposable? = null

    private var stationId: String? = null
    private var featureId: String? = null

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    val socialItems = ObservableData<List<SocialItem>>()
    var feature: Startup.Station.Feature? = null
        private set

    val itemCallback = object : SocialItemListener {
        // Only the most recent disposer is kept, and onCleared disposes that one.
        override fun setDisposer(disposer: Disposable) {
            disposable = disposer
        }

        override fun onShowMetadata(metadata: ActionMetadata, actions: List<ActionItem>) {
            getView()?.showMetadata(metadata, actions)
        }

        override fun onShare(socialItem: SocialItem) {
            // Share text falls back from text to caption and then to an empty string; a missing
            // link becomes an empty string as well.
            getView()?.showShare(buildShareContent(socialItem.text ?: socialItem.caption ?: "", socialItem.linkUrl ?: ""))
        }

        override fun onItemClicked(item: SocialItem) {
            // Opens the item at the web destination under the social feature; with no navigator,
            // nothing happens.
            navigator?.navigate(Navigator.Destination.WEB, feature, null, item)
        }
    }

    val loadingLive = MutableLiveData<Boolean>()

    var actionCallback: RefreshListener? = object : RefreshListener {
        override fun onRefresh() {
            // The refresh runs only when init found both a station id and a feature id; otherwise
            // loadingLive keeps its current value.
            if (stationId != null && featureId != null) {
                AppRepository.refreshSocialFeed(stationId!!, featureId!!) {
                    loadingLive.value = false
                }
            }
        }
    }
        private set

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
        actionCallback = null
    }

    fun init(navigator: Navigator?) {
        feature = AppRepository.getFeatures(Startup.FeatureType.SOCIAL).firstOrNull()

        stationId = AppRepository.getCurrentStation()?.stationId
        featureId = feature?.id

        this.navigator = navigator
        navigator?.setCurrentScreen(Navigator.Destination.SOCIAL, feature)
        // With no feature id, a new MutableLiveData created without a value is used, so socialItems
        // always has a source.
        val observable = feature?.id?.let {
            SocialFeedRepo.getObservableSocialItemsForFeature(it)
        } ?: MutableLiveData<List<SocialItem>>()
        socialItems.setSource(observable)
        getView()?.onViewModelReady(this)
    }

    interface View : BaseView<SocialFragmentVM> {
        fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>)
        fun showShare(share: ShareContent)
    }
}
