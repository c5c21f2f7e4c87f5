/*
 * Fills the LiveData that a home hero slide binds to, choosing between the slide's own image, the
 * current scheduled show, a playing track, or the current on-demand item or episode, based on the
 * HeroState. bindSlide stores the slide, connects the options child, renders once from the
 * repository's current state and then registers four listeners. Each listener funnels into
 * updateHeroContent, which recomputes every field from the repositories rather than from the event
 * payload. The last observed state and the last built HeroInfo are kept in fields, and onCleared
 * removes the same four listeners.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM
import content.ContentModel
import repository.FeedUpdate
import playback.Player
import playback.PlayerError
import playback.PlayerListener
import repository.AppRepository
import app.ChildViewModelLazy
import resolver.FeedTypeResolver
import resolver.HeroTypeResolver
import resolver.ScheduleHeroResolver
import theme.PrimaryColor
import belt.BeltItemType
import herostate.HeroState
import herostate.HeroStateRepository
import base.BaseViewModel
import base.ViewModelBase
import herostate.HeroInfo
import playback.ServiceRegistry

class NowPlaying2VM : ViewModelBase<NowPlaying2VM.HeroView>(), HomeHeroOptionsVM.HomeHeroOptionsListener {

    interface HeroView : BaseViewModel.BaseView<NowPlaying2VM> {
        fun onOptionSelected(type: BeltItemType, slide: Startup.Station.Feature.HeroSlide?)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor
    /**
     * Must be assigned before bindSlide and before the view model is cleared, because both touch
     * it and an unset lateinit throws.
     */
    lateinit var player: Player
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    /**
     * Only the hero state observer updates this, so until it first fires, feed and player events
     * pass STATE_UNKNOWN and render nothing.
     */
    private var heroState: HeroState = HeroState.STATE_UNKNOWN
    /**
     * Rebuilt on every render of a known state and returned by getDefaultHeroInfo.
     */
    private var heroInfo: HeroInfo? = null
    val homeHeroOptions: HomeHeroOptionsVM by ChildViewModelLazy(this, HomeHeroOptionsVM::class)
    val showNowPlaying = MutableLiveData<Boolean>()
    val showSchedule = MutableLiveData<Boolean>()
    val showPlaying = MutableLiveData<Boolean>()
    val showProgress = MutableLiveData<Boolean>()
    val showInfo = MutableLiveData<Boolean>()
    val hasStatusText = MutableLiveData<Boolean>()

    val primaryStringSchedule = MutableLiveData<String>()
    val primaryStringTitle = MutableLiveData<String>()
    val primaryStringDescription = MutableLiveData<String>()
    val nowPlayingTitle = MutableLiveData<String>()
    val nowPlayingDescription = MutableLiveData<String>()

    val imageUrl = MutableLiveData<String>()
    val iconUrl = MutableLiveData<String>()
    val scheduleImageUrl = MutableLiveData<String>()
    val slideUrl = MutableLiveData<String>()
    val backgroundImageUrl = MutableLiveData<String>()
    val fallbackUrl = MutableLiveData<String>()
    val heroLink = MutableLiveData<Int>()
    val progress = MutableLiveData<Int>()

    private val heroStateListener = Observer<HeroState> {
        onHeroStateChanged(it)
    }

    private fun onHeroStateChanged(newState: HeroState) {
        heroState = newState
        updateHeroContent(newState)
    }

    private val feedListener = Observer<FeedUpdate> {
        onFeedUpdated(it)
    }

    /**
     * The payload is ignored: any feed change triggers a full re-render with the last known state.
     */
    private fun onFeedUpdated(feedUpdate: FeedUpdate) {
        updateHeroContent(heroState)
    }

    private val progressListener = Observer<Int> {
        onProgressChanged(it)
    }

    private fun onProgressChanged(progress: Int) {
        // Episode progress is forwarded only while the state counts as a playing track; otherwise
        // the last progress value is left in place.
        if (HeroStateRepository.isTrackPlaying(heroState)) {
            this.progress.value = progress
        }
    }

    private val playerListener = object : PlayerListener {

        override fun onPlayerError(playerError: PlayerError) {

        }

        override fun onContentChanged(contentModel: ContentModel) {
            updateHeroContent(heroState)
        }

    }

    /**
     * Relays a selection from the options child to the view; if no view is attached, the selection
     * is dropped.
     */
    override fun onOptionSelected(optionType: BeltItemType, heroSlide: Startup.Station.Feature.HeroSlide?) {
        view?.onOptionSelected(optionType, heroSlide)
    }

    /**
     * Renders once right away from the repository's state, then subscribes, so later changes
     * re-render through the listeners.
     */
    fun bindSlide(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        homeHeroOptions.setListener(this)
        homeHeroOptions.setHeroSlide(slide)
        updateHeroContent(HeroStateRepository.getHeroState())

        player.addListener(playerListener)
        HeroStateRepository.addObserver(heroStateListener)
        AppRepository.addFeedListener(feedListener)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressListener)
    }

    override fun getDefaultHeroInfo(): HeroInfo? {
        // Falls back to the base class value until a known state has been rendered at least once.
        return heroInfo ?: super.getDefaultHeroInfo()
    }

    private fun updateHeroContent(state: HeroState) {
        // Returns before any LiveData is written, so an unknown state keeps whatever the previous
        // render showed.
        if (state == HeroState.STATE_UNKNOWN) return

        val isPlayingTrack = HeroStateRepository.isTrackPlaying(state)
        val isScheduleShow = HeroStateRepository.isScheduled(state)
        val isPlayingScheduleShow = HeroStateRepository.isShowActive(state)

        val scheduleShow = ScheduleFeedRepo.getCurrentShow()
        val nowPlaying: NowPlaying? = TracksFeedRepo.currentNowPlaying

        // The title appears only while the show is active, but the time description is set
        // whenever a current show exists.
        primaryStringTitle.value = if (isPlayingScheduleShow) scheduleShow?.episodeTitle else null
        primaryStringDescription.value = if (scheduleShow != null) getTime(scheduleShow) else null

        val stationId = AppRepository.getCurrentStation()?.stationId

        // STATE_FOUR shows only the slide image, STATE_THREE shows the scheduled show, and every
        // other known state shows what is currently playing.
        when (state) {
            HeroState.STATE_FOUR -> {
                showNowPlaying.value = false
                showSchedule.value = false
                showPlaying.value = false

                // Set up the hero image
                val heroSlideUrl = heroSlide?.url
                backgroundImageUrl.value = heroSlide?.url
                showInfo.value = false
                // A slide without a URL gives an empty fallback rather than null.
                fallbackUrl.value = heroSlideUrl ?: ""

                // Stays null when there is no current station.
                heroLink.value = stationId?.let {
                    HeroTypeResolver(it, Startup.HeroType.NOW_PLAYING_THEME_2).resolve()
                }
                nowPlayingTitle.value = ""
                nowPlayingDescription.value = ""

                // Every image is null and both strings are empty, so any consumer of the default
                // info gets no content in this state.
                heroInfo = HeroInfo(imageUrl = null, backgroundImageUrl = null, backgroundFallbackImageUrl = null, primaryString = "", secondaryString = "")
            }
            HeroState.STATE_THREE -> {
                showNowPlaying.value = false
                showSchedule.value = true
                showPlaying.value = true

                // Set up the hero image
                val heroSlideUrl = heroSlide?.url
                scheduleImageUrl.value = scheduleShow?.widescreenImage
                slideUrl.value = heroSlideUrl ?: ""
                backgroundImageUrl.value = scheduleShow?.widescreenImage
                fallbackUrl.value = heroSlideUrl ?: ""
                heroLink.value = stationId?.let {
                    HeroTypeResolver(it, Startup.HeroType.NOW_PLAYING_THEME_2).resolve()
                }
                showInfo.value = true

                // Set up the content info section
                nowPlayingTitle.value = ""
                nowPlayingDescription.value = ""

                // Reads back LiveData values assigned just above. setValue updates synchronously,
                // so this depends on those assignments coming first in the same call.
                heroInfo = HeroInfo(imageUrl = scheduleImageUrl.value, backgroundImageUrl = slideUrl.value, backgroundFallbackImageUrl = null, primaryString = primaryStringTitle.value ?: "", secondaryString = primaryStringDescription.value ?: "")
            }
            else -> {
                showNowPlaying.value = true
                showSchedule.value = false
                showPlaying.value = false

                // For a track, the images come from the now-playing record and the link comes from
                // the TRACK feature. Otherwise they come from whatever service the registry
                // reports.
                if (isPlayingTrack) {
                    val featureName = AppRepository.getFeatureName(Startup.FeatureType.TRACK)
                    imageUrl.value = nowPlaying?.trackImageUrl
                    iconUrl.value = featureName ?: ""
                    backgroundImageUrl.value = nowPlaying?.trackImageUrl
                    fallbackUrl.value = featureName ?: ""
                    heroLink.value = AppRepository.getFeatureLinkId(Startup.FeatureType.TRACK)
                    showInfo.value = true

                    nowPlayingTitle.value = nowPlaying?.trackTitle
                    nowPlayingDescription.value = nowPlaying?.trackArtist
                } else {
                    val service = ServiceRegistry.instance.getCurrentService()
                    // If the service is neither an ODItem nor an Episode, the image, link and
                    // title fields keep their earlier values, and the heroInfo below is built from
                    // them.
                    if (service is ODItem) {
                        val odItem = service
                        imageUrl.value = odItem.imageUrl ?: ""
                        iconUrl.value = odItem.feed.thumbnailImageUrl
                        backgroundImageUrl.value = odItem.imageUrl ?: ""
                        fallbackUrl.value = odItem.feed.thumbnailImageUrl
                        val featureId = odItem.feature.id
                        val feedId = odItem.feed.id
                        // All three of station, feature and feed ids are needed to resolve a link;
                        // if any is missing, the link is cleared.
                        heroLink.value = if (stationId != null && featureId != null && feedId != null) {
                            FeedTypeResolver(stationId, featureId, feedId).resolve()
                        } else null
                        showInfo.value = true

                        nowPlayingTitle.value = odItem.title
                        nowPlayingDescription.value = odItem.description
                    } else if (service is Episode) {
                        imageUrl.value = service.imageUrl ?: ""
                        iconUrl.value = AppRepository.getFeatureName(Startup.FeatureType.SCHEDULE)
                        backgroundImageUrl.value = service.imageUrl ?: ""
                        fallbackUrl.value = AppRepository.getFeatureName(Startup.FeatureType.SCHEDULE)
                        // Takes the first SCHEDULE feature; with none, the link becomes null.
                        val featureId = AppRepository.getFeatures(Startup.FeatureType.SCHEDULE).firstOrNull()?.id
                        heroLink.value = if (featureId != null) {
                            AppRepository.getCurrentStation()?.stationId?.let {
                                ScheduleHeroResolver(it, featureId).resolve()
                            }
                        } else null
                        showInfo.value = true
                        nowPlayingTitle.value = service.title
                        nowPlayingDescription.value = service.description
                    }
                }

                // Built from the LiveData values as they now stand, which may include values
                // carried over from an earlier render.
                heroInfo = HeroInfo(
                    imageUrl = imageUrl.value,
                    backgroundImageUrl = backgroundImageUrl.value,
                    backgroundFallbackImageUrl = null,
                    primaryString = nowPlayingTitle.value ?: "",
                    secondaryString = nowPlayingDescription.value ?: ""
                )
            }
        }

        // For example, STATE_THREE shows the progress bar while STATE_FOUR hides it, and any state
        // not listed here shows it.
        showProgress.value =
            when (state) {
                HeroState.STATE_TWO,
                HeroState.STATE_SIX,
                HeroState.STATE_FOUR -> {
                    false
                }
                else -> true
            }

        // The on-air label is used only when a track plays outside a scheduled show; every other
        // combination uses the now-playing label.
        primaryStringSchedule.value =
            if (isPlayingTrack && !isScheduleShow) strings.schedule_programme_onair
            else strings.schedule_programme_nowplaying
        // The options child is refreshed on every render of a known state.
        homeHeroOptions.updateOptions(state)

        // Any non-empty status text counts, including whitespace only.
        hasStatusText.value = !AppRepository.getStatusText(state).isNullOrEmpty()
    }

    /**
     * Undoes each registration made in bindSlide; if bindSlide never ran, these removals still
     * require player to be set.
     */
    override fun onCleared() {
        super.onCleared()
        HeroStateRepository.removeObserver(heroStateListener)
        AppRepository.removeFeedListener(feedListener)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressListener)
        player.removeListener(playerListener)
    }

}
