/*
 * Backs a links detail screen: load looks up the feature and its links in AppRepository by
 * featureId, records the screen with the Navigator and signals the view. The listener sends link
 * taps to the current browser from Routing, opening externally or in-app with a title depending on
 * the feature flag. The Navigator is kept until onCleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.webview

import androidx.lifecycle.MutableLiveData
import navigation.Navigator
import navigation.Routing
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import repository.AppRepository
import listeners.LinkListener
import disposables.Disposable
import base.BaseViewModel

class WebDetailFragmentVM : BaseViewModel<WebDetailFragmentVM.WebDetailView>() {

    var feature: Startup.Station.Feature? = null
        private set
    /**
     * Never set when load gets a null featureId, so observers then receive no value.
     */
    val links: MutableLiveData<List<Startup.Station.Link>> = MutableLiveData()
    lateinit var style: Styles.Style

    private var tracker: Navigator? = null

    private var disposable: Disposable? = null
    val listener = object : LinkListener {
        override fun setDisposable(disposer: Disposable) {
            disposable = disposer
        }

        override fun openLink(webLink: Startup.Station.Link) {
            // A null feature or a false flag takes the titled in-app path; a null link URL is
            // passed as an empty string.
            if (feature?.openLinksInExternalBrowser == true) {
                Routing.currentBrowser()?.openUrl(webLink.url ?: "")
            } else {
                Routing.currentBrowser()?.openUrlWithTitle(webLink.url ?: "", webLink.title)
            }
        }
    }

    override fun release() {
        super.release()
        disposable?.dispose()
        disposable = null
    }

    override fun onCleared() {
        super.onCleared()
        tracker = null
    }

    fun load(
        featureId: String?,
        tracker: Navigator?
    ) {

        // A null featureId leaves feature null, and the tracking call below still runs with it.
        this.feature = featureId?.let {
            AppRepository.getFeature(
                featureId
            )
        }

        featureId?.let {
            links.value = AppRepository.getLinks(
                it
            )
        }

        this.tracker = tracker
        this.tracker?.trackScreen(Navigator.Tab.WEB_DETAIL, this.feature)

        view?.onViewModelReady(this)
    }

    interface WebDetailView : BaseView<WebDetailFragmentVM>
}
