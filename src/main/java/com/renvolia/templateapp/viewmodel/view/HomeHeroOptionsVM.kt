/*
 * Works out which option buttons the home hero shows and tracks whether the now-playing track is a
 * favourite. setHeroSlide must come first: it stores the slide and, when the favourites feature
 * exists, subscribes to favourite changes, which refresh favouriteState for the track last seen by
 * updateOptions. updateOptions reads the now-playing track, the repository contact settings and
 * the hero state, then publishes a HeroOptionsState of primary and overflow buttons through
 * uiState. LIKE selections are handled here through FavouritesManager, and every other option goes
 * to the view.
 */
package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import base.BaseViewModel
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import repository.AppRepository
import favourites.FavouriteTrack
import favourites.FavouritesManager
import app.home.HeroSlideManager
import herostate.HeroState
import herostate.HeroStateRepository
import theme.HeroIconColor
import theme.PrimaryColor
import belt.BeltItemType
import ui.HeroOptionsState
import ui.HeroStateObserver

class HomeHeroOptionsVM : BaseViewModel<HomeHeroOptionsVM.HomeHeroOptionsListener>(), HeroStateObserver {

    companion object {
        /**
         * Ignores the passed list and asks FavouritesManager again; nothing changes until
         * updateOptions has set a current track.
         */
        private fun onFavouritesChanged(model: HomeHeroOptionsVM?, favourites: List<FavouriteTrack>) {
            model?.let { vm ->
                val track = vm.currentTrack
                track?.let {
                    vm.favouriteState.value = FavouritesManager.isFavourite(it)
                }
            }
        }
    }

    interface HomeHeroOptionsListener : BaseViewModel.BaseView<HomeHeroOptionsVM> {
        fun onOptionSelected(optionType: BeltItemType, heroSlide: Startup.Station.Feature.HeroSlide?)
    }

    /**
     * Only LIKE is handled here, by toggling the current track with the current activity, and
     * nothing happens if either is null. On failure the callback flips favouriteState, so a null
     * value stays null.
     */
    override fun onOptionSelected(optionType: BeltItemType, heroSlide: Startup.Station.Feature.HeroSlide?) {
        when (optionType) {
            BeltItemType.LIKE -> {
                AppLifecycleManager.currentActivity?.let { activity ->
                    currentTrack?.let { track ->
                        FavouritesManager.toggleFavourite(activity, track) { success ->
                            // revert the optimistic toggle when the change failed
                            if (!success) favouriteState.value = favouriteState.value?.not()
                        }
                    }
                }
            }
            else -> view?.onOptionSelected(optionType, heroSlide)
        }
    }

    lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor
    lateinit var heroIconColor: HeroIconColor
    lateinit var strings: Languages.Language.Strings

    var heroSlide: Startup.Station.Feature.HeroSlide? = null; private set

    private var currentTrack: TrackType? = null
    private var hasFavourites: Boolean = false

    private val uiState = MutableLiveData<HeroOptionsState>()
    private val favouriteState = MutableLiveData<Boolean>()

    fun getUiState(): MutableLiveData<HeroOptionsState> = uiState

    /**
     * Call this before updateOptions, since hasFavourites gates the LIKE button; the observer is
     * only added when at least one favourites feature is returned.
     */
    fun setHeroSlide(heroSlide: Startup.Station.Feature.HeroSlide) {
        this.heroSlide = heroSlide

        hasFavourites = AppRepository.getFeatures(Startup.FeatureType.FAVOURITES).isNotEmpty()
        if (hasFavourites) FavouritesManager.addObserver(favouritesObserver)
    }
    fun getFavouriteState(): MutableLiveData<Boolean> = favouriteState

    private val favouritesObserver = Observer<List<FavouriteTrack>> { onFavouritesChanged(this, it) }

    override fun onCleared() {
        super.onCleared()
        FavouritesManager.removeObserver(favouritesObserver)
    }

    fun updateOptions(metaDataState: HeroState) {

        // set favourite state
        val track = TracksFeedRepo.currentNowPlaying
        // With no track playing, favouriteState keeps its previous value but currentTrack is
        // cleared. currentTrack must be set before the hasLinkOf calls below, which read it.
        track?.let { favouriteState.value = FavouritesManager.isFavourite(it) }
        currentTrack = track

        val isNowPlaying = HeroSlideManager.instance.isNowPlayingSpot(heroSlide, track)

        val hasEmailDefined = AppRepository.getEmail().isNullOrEmpty().not()
        val hasPhoneDefined = AppRepository.getTelephone().isNullOrEmpty().not()
        val hasTextDefined = AppRepository.getSms().isNullOrEmpty().not()

        // Each contact option shows when the app defines it, or when this slide is the now-playing
        // spot and the track carries a link of that type; the website option needs the link.
        val email = hasEmailDefined || (isNowPlaying && hasLinkOf(TrackType.LinkType.EMAIL))
        val phone = hasPhoneDefined || (isNowPlaying && hasLinkOf(TrackType.LinkType.TEL))
        val text = hasTextDefined || (isNowPlaying && hasLinkOf(TrackType.LinkType.SMS))
        val website = isNowPlaying && hasLinkOf(TrackType.LinkType.WEB)

        val recordMessage = AppRepository.recordEmailAddresses.isNullOrEmpty().not()
        val canLike = HeroStateRepository.canLike(metaDataState)
        val hasEditorialInfo = HeroStateRepository.hasEditorialInfo(metaDataState)
        val hasAdditionalInfo = HeroStateRepository.hasAdditionalInfo(metaDataState)

        // liking is only offered when favourites are enabled, the state can be liked
        // and the slide is not the now playing spot
        val like = hasFavourites && canLike && !isNowPlaying

        // set available options
        val share = !isNowPlaying
        val whatsApp = AppRepository.getWhatsAppNumber().isNullOrEmpty().not()

        // first 3 actions MUST appear on screen
        // items exceeding 3, will be added to more
        val primaryButtons = mutableListOf<BeltItemType>().apply {
            if (share) add(BeltItemType.SHARE)
            if (like) add(BeltItemType.LIKE)
            if (recordMessage) add(BeltItemType.RECORD_MESSAGE)
            if (website) add(BeltItemType.OPEN_WEBSITE)
            if (phone) add(BeltItemType.CALL_US)
            if (email) add(BeltItemType.EMAIL_US)
            if (text) add(BeltItemType.TEXT_US)
            if (whatsApp) add(BeltItemType.WHATS_APP)
        }
        // Trace with SHARE, LIKE, EMAIL_US and WHATS_APP: size 4 is over 3, so MORE is appended,
        // giving primary [SHARE, LIKE, EMAIL_US, WHATS_APP, MORE], and moreButtons copies index 3
        // onward, [WHATS_APP, MORE]. The primary list keeps every entry, and with three or fewer
        // items moreButtons stays empty.
        val moreButtons = mutableListOf<BeltItemType>().apply {
            if (primaryButtons.size > 3) {
                primaryButtons.add(BeltItemType.MORE)
                addAll(primaryButtons.subList(3, primaryButtons.size))
            }
        }
        // MORE_INFO is appended after the overflow split, so it never lands in moreButtons.
        if (hasEditorialInfo || hasAdditionalInfo) primaryButtons.add(BeltItemType.MORE_INFO)
        uiState.value = HeroOptionsState(primaryButtons, moreButtons)
    }

    /**
     * Returns false when there is no current track or it has no links.
     */
    private fun hasLinkOf(type: TrackType.LinkType): Boolean = currentTrack?.links?.any { it.type == type } ?: false
}
