/*
 * Backs the favourite tracks screen. start() looks up the favourites feature and reports the page
 * opening to the navigator. It then binds the stored favourites into a LiveDataBinding and only
 * after that tells the view it is ready. The listener object forwards row callbacks to the view
 * and keeps the latest disposable, which onViewDestroyed disposes and clears. strings must be
 * assigned before any share is triggered, because it is lateinit.
 */
package com.renvolia.templateapp.viewmodel.fragment.favouritetracks

import actions.ActionItem
import actions.ActionMetadata
import base.BaseViewModel
import base.LiveDataBinding
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import disposables.Disposable
import favourites.FavouriteTrack
import favourites.FavouriteTracksRepo
import intents.ShareTask
import listeners.FavouriteTracksListener
import navigation.Navigator
import navigation.createShareTrackTask
import repository.AppRepository

class FavouriteTracksFragmentVM : BaseViewModel<FavouriteTracksFragmentVM.FavouriteTracksView>() {

    interface FavouriteTracksView : BaseViewModel.BaseView<FavouriteTracksFragmentVM> {
        fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>)
        fun shareTrack(task: ShareTask)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    /**
     * Holds one disposable at a time; each onDisposerCreated call overwrites the reference, and
     * onViewDestroyed disposes whatever is held then.
     */
    private var disposer: Disposable? = null

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        disposer?.dispose()
        disposer = null
    }

    var feature: Startup.Station.Feature? = null
        private set

    var tracks: LiveDataBinding<List<FavouriteTrack>>? = null
        private set

    val listener = object : FavouriteTracksListener {
        override fun onShowActions(metadata: ActionMetadata, actions: List<ActionItem>) {
            view?.showMetadata(metadata, actions)
        }

        override fun onDisposerCreated(disposer: Disposable) {
            this@FavouriteTracksFragmentVM.disposer = disposer
        }

        // Builds the share text from share_track_text, the track's title and artist, the current
        // station name, the station's Twitter value and the current date. A null text or date
        // becomes an empty string. Reading strings before it is assigned throws
        // UninitializedPropertyAccessException.
        override fun onShareTrack(track: TrackType) {
            track.run {
                val date = AppRepository.getCurrentDate()
                view?.shareTrack(
                    createShareTrackTask(
                        strings.share_track_text ?: "",
                        title,
                        artist,
                        AppRepository.getCurrentStation()?.name,
                        AppRepository.getStationTwitter(),
                        date ?: ""
                    )
                )
            }
        }
    }

    fun start(navigator: Navigator?) {
        // first() throws NoSuchElementException if the repository has no FAVOURITES feature.
        val favouritesFeature = AppRepository
            .getFeatures(Startup.FeatureType.FAVOURITES)
            .first()

        navigator?.also {
            it.onPageOpened(Navigator.Tab.FAVOURITE_TRACKS, favouritesFeature)
        }
        feature = favouritesFeature

        tracks = LiveDataBinding()
        tracks?.bind(FavouriteTracksRepo.getFavouriteTracks())
        // The view is told last, so feature and tracks are already set when it reads them.
        view?.onViewModelInitialised(this)
    }

    override fun onCleared() {
        super.onCleared()
    }

}
