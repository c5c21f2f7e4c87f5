/*
 * Backs the tracks screen: load picks the first TRACK feature, reports the screen to the optional
 * Navigator, and points nowPlaying at either a one-off snapshot from PlayerAnalytics or the
 * recently played feed from TracksFeedRepo, then tells the view it is ready. The listener object
 * is handed to track rows; it forwards metadata, call, email, URL and SMS requests to the attached
 * view and builds share intents itself. style and strings are lateinit, and strings must be
 * assigned before a share is triggered. A Disposable handed in through the listener is disposed on
 * release.
 */
package com.renvolia.templateapp.viewmodel.fragment.tracks

import androidx.lifecycle.MutableLiveData
import navigation.Navigator
import navigation.ShareTaskFactory
import intents.CallIntent
import intents.EmailIntent
import intents.ShareIntent
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import repository.AppRepository
import listeners.TrackListener
import disposables.Disposable
import base.BaseViewModel
import base.ObservableData
import analytics.PlayerAnalytics
import actions.ActionItem
import actions.ActionMetadata

class TracksFragmentVM : BaseViewModel<TracksFragmentVM.TracksView>() {

    var feature: Startup.Station.Feature? = null
        private set
    /**
     * Stays null until load runs; each load call replaces it with a fresh ObservableData.
     */
    var nowPlaying: ObservableData<List<NowPlaying>>? = null
        private set
    lateinit var style: Styles.Style
    /**
     * Read by shareTrack, so touching it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings

    private var disposable: Disposable? = null
    val listener = object : TrackListener {
        override fun setDisposable(disposer: Disposable) {
            // Only the most recent disposer is kept; an earlier one is overwritten without being
            // disposed.
            disposable = disposer
        }

        override fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>) {
            view?.showMetadata(metadata, actions)
        }

        override fun dialTelephone(telephone: CallIntent) {
            view?.dialTelephone(telephone)
        }

        override fun composeEmail(email: EmailIntent) {
            view?.composeEmail(email)
        }

        override fun openUrl(url: String) {
            view?.openUrl(url)
        }

        override fun sendSms(telephone: CallIntent) {
            view?.sendSms(telephone)
        }

        override fun shareTrack(track: TrackType) {
            val share = AppRepository.getShareUrl()
            // Missing share text or share URL becomes an empty string, while a missing station
            // name is passed on as null.
            view?.shareTrack(
                ShareTaskFactory.createTrackShare(
                    strings.share_track_text ?: "",
                    track.title,
                    track.artist,
                    AppRepository.getCurrentStation()?.name,
                    AppRepository.getAppName(),
                    share ?: ""
                )
            )
        }
    }

    override fun release() {
        super.release()
        // Disposes what the listener received, then clears it so a second release does nothing.
        disposable?.dispose()
        disposable = null
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun load(tracker: Navigator?) {
        val trackFeatures = AppRepository.getFeatures(Startup.FeatureType.TRACK)
        // An empty feature list leaves feature null, and the screen is still tracked with that
        // null.
        feature = trackFeatures.firstOrNull()
        tracker?.trackScreen(Navigator.Tab.TRACKS, feature)
        nowPlaying = ObservableData()
        // In TRACK mode the source is a MutableLiveData holding the value read now, so it will not
        // change until load runs again; otherwise the feed repository supplies a list it keeps
        // updated.
        if (PlayerAnalytics.getMode() == PlayerAnalytics.Mode.TRACK) {
            nowPlaying?.setSource(
                MutableLiveData(
                    PlayerAnalytics.getNowPlaying()
                )
            )
        } else {
            nowPlaying?.setSource(TracksFeedRepo.getRecentlyPlayedPlusNowPlayingObservableList())
        }
        view?.onViewModelReady(this)
    }

    interface TracksView : BaseView<TracksFragmentVM> {
        fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>)
        fun shareTrack(share: ShareIntent)
        fun dialTelephone(telephone: CallIntent)
        fun composeEmail(email: EmailIntent)
        fun openUrl(url: String)
        fun sendSms(telephone: CallIntent)
    }
}
