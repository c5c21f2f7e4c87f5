/*
 * Keeps a live, filtered list of hero slides for the home screen and builds call, email and SMS
 * actions and labels for a given slide. Slides are read from AppRepository, filtered by the
 * current HeroState and the current feature type, then published through heroSlides. Publishing
 * happens on init, refresh, reset, setFeatureType and each time the state observer fires. init
 * should run first so the feature type reflects the station's home feature. The action getters
 * prefer links from the current now-playing track when the slide is a spot on NOW_PLAYING_THEME_2,
 * and otherwise fall back to the station's own contact details.
 */
package app.home

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import herostate.HeroState
import herostate.HeroStateRepository
import intents.CallIntent
import intents.EmailIntent
import logging.Logger
import repository.AppRepository

object HeroSlideManager {

    /**
     * Returns the object itself, so code using instance and code using HeroSlideManager directly
     * share the same state.
     */
    val instance get() = this

    /**
     * Chooses which allowlist isAllowedForFeature applies, and stays HOME until init, reset or
     * setFeatureType change it.
     */
    private var featureType: FeatureType = FeatureType.HOME
    /**
     * Every publish uses setValue, which LiveData only accepts on the main thread, so each path
     * that re-filters must run there.
     */
    private val heroSlides = MutableLiveData<List<HeroSlide>>()

    /**
     * Re-reads AppRepository.getHeroSlides on each change and filters it with the state it was
     * handed, not one read from HeroStateRepository.
     */
    private val metaDataObserver = object : Observer<HeroState> {
        override fun onChanged(value: HeroState) {
            val valid: MutableList<HeroSlide> =
                filterSlidesForState(value, AppRepository.getHeroSlides())
            Logger.debug(
                this,
                "Valid hero slides : " + valid.joinToString { slide -> slide.type.toString() }
            )
            heroSlides.setValue(valid)
        }
    }

    /**
     * A slide whose type is not listed here is dropped under HOME, whatever the hero state allows.
     */
    private val homeHeroTypes = arrayListOf(HeroType.DEFAULT_THEME_1, HeroType.DEFAULT_THEME_2, HeroType.NOW_PLAYING_THEME_1, HeroType.NOW_PLAYING_THEME_2, HeroType.NOW_PLAYING_THEME_3, HeroType.IMAGE_THEME_1, HeroType.VIDEO, HeroType.WEBLINK_THEME_1, HeroType.SCHEDULE_THEME_1, HeroType.TRACKS_THEME_1, HeroType.PODCASTS_THEME_1, HeroType.LATEST_NEWS_THEME_1, HeroType.LATEST_PODCAST_THEME_1)
    /**
     * Under HOME2 only these two types survive, and none of the state-based exclusions below name
     * them.
     */
    private val homeTwoHeroTypes = arrayListOf(HeroType.HOME_TWO_NOW_PLAYING, HeroType.HOME_TWO_VIDEO)

    /**
     * Each state removes its own set of types, then the feature allowlist applies; for example,
     * STATE_TWO on HOME with [SCHEDULE_THEME_1, VIDEO] keeps only [VIDEO]. The default slide, when
     * one is added, comes after filtering, so the allowlists never remove it.
     */
    private fun filterSlidesForState(heroState: HeroState, heroSlides: List<HeroSlide>): MutableList<HeroSlide> {
        // The when has no else branch, so a new HeroState value needs its own branch here before
        // this compiles.
        val slides: MutableList<HeroSlide> = when (heroState) {
            // No configured slide is shown; the empty list always triggers the default slide
            // below.
            HeroState.STATE_UNKNOWN -> {
                mutableListOf()
            }
            HeroState.STATE_ONE -> {
                heroSlides
                    .filter { heroSlide: HeroSlide ->
                        heroSlide.type !== HeroType.PODCASTS_THEME_1 && isAllowedForFeature(
                            heroSlide.type,
                            featureType
                        )
                    }
                    .toMutableList()
            }
            HeroState.STATE_TWO -> {
                heroSlides
                    .filter { heroSlide: HeroSlide ->
                        heroSlide.type !== HeroType.PODCASTS_THEME_1 && heroSlide.type !== HeroType.SCHEDULE_THEME_1 && isAllowedForFeature(
                            heroSlide.type,
                            featureType
                        )
                    }
                    .toMutableList()
            }
            HeroState.STATE_THREE -> {
                heroSlides
                    .filter { heroSlide: HeroSlide ->
                        heroSlide.type !== HeroType.PODCASTS_THEME_1 && heroSlide.type !== HeroType.TRACKS_THEME_1 && isAllowedForFeature(
                            heroSlide.type,
                            featureType)
                    }
                    .toMutableList()
            }
            HeroState.STATE_FOUR -> {
                heroSlides
                    .filter { heroSlide: HeroSlide ->
                        heroSlide.type !== HeroType.PODCASTS_THEME_1 && heroSlide.type !== HeroType.SCHEDULE_THEME_1 && heroSlide.type !== HeroType.TRACKS_THEME_1 && heroSlide.type !== HeroType.NOW_PLAYING_THEME_2 && isAllowedForFeature(
                            heroSlide.type,
                            featureType)
                    }
                    .toMutableList()
            }
            // STATE_FIVE and STATE_SIX apply the same filter, and unlike the other states they
            // keep PODCASTS_THEME_1.
            HeroState.STATE_FIVE -> {
                heroSlides
                    .filter { heroSlide: HeroSlide ->
                        heroSlide.type !== HeroType.SCHEDULE_THEME_1 && heroSlide.type !== HeroType.TRACKS_THEME_1 && isAllowedForFeature(
                            heroSlide.type,
                            featureType)
                    }
                    .toMutableList()
            }
            HeroState.STATE_SIX -> {
                heroSlides
                    .filter { heroSlide: HeroSlide ->
                        heroSlide.type !== HeroType.SCHEDULE_THEME_1 && heroSlide.type !== HeroType.TRACKS_THEME_1 && isAllowedForFeature(
                            heroSlide.type,
                            featureType)
                    }
                    .toMutableList()
            }
        }

        // Lead with a default slide when nothing is left or every station metadata slide was dropped
        if (shouldAddDefaultSlide(
                featureType,
                slides,
                heroSlides
            )) {
            val defaultSlide = HeroSlide()

            // Checks the unfiltered input, so DEFAULT_THEME_2 is chosen whenever
            // NOW_PLAYING_THEME_2 was configured, even if STATE_FOUR removed it.
            if (hasNowPlayingSlide(heroSlides)) {
                defaultSlide.url = AppRepository.getHeroImageUrl(HeroType.DEFAULT_THEME_2)
                defaultSlide.type = HeroType.DEFAULT_THEME_2
            } else {
                defaultSlide.url = AppRepository.getHeroImageUrl(HeroType.DEFAULT_THEME_1)
                defaultSlide.type = HeroType.DEFAULT_THEME_1
            }

            // Index 0 makes the default lead the list. slides is a fresh list from toMutableList
            // or mutableListOf, so the insert leaves the repository's list untouched.
            slides.add(0, defaultSlide)
        }

        return slides
    }

    /**
     * Unlike the observer path, this reads the current state from HeroStateRepository itself.
     */
    private fun refreshSlides() {
        heroSlides.setValue(filterSlidesForState(HeroStateRepository.getHeroState(), AppRepository.getHeroSlides()))
    }

    /**
     * True when nothing survived. Otherwise HOME2 never gets a default, and HOME gets one only if
     * the input held a station metadata type and the filter removed all of them. For example, if
     * [metadata slide, VIDEO] becomes [VIDEO], then available is true and allowed is false, so a
     * default is added.
     */
    private fun shouldAddDefaultSlide(
        homeFeatureType: FeatureType,
        validSlides: List<HeroSlide>,
        heroSlides: List<HeroSlide>
    ): Boolean {
        if (validSlides.isEmpty()) {
            return true
        }
        if (homeFeatureType == FeatureType.HOME2) {
            return false
        }
        val stationMetadataAvailable = heroSlides
            .stream()
            .anyMatch { heroSlide: HeroSlide -> Startup.stationMetadataHeroTypes.contains(heroSlide.type) }
        val stationMetadataAllowed = validSlides
            .stream()
            .anyMatch { heroSlide: HeroSlide -> Startup.stationMetadataHeroTypes.contains(heroSlide.type) }
        return stationMetadataAvailable && !stationMetadataAllowed
    }

    /**
     * Only NOW_PLAYING_THEME_2 counts; the other now-playing themes do not pick the second default
     * theme.
     */
    private fun hasNowPlayingSlide(heroSlides: List<HeroSlide>): Boolean {
        if (heroSlides.isEmpty()) return false
        return heroSlides
            .stream()
            .anyMatch { heroSlide: HeroSlide -> heroSlide.type == HeroType.NOW_PLAYING_THEME_2 }
    }

    /**
     * A null type matches neither list, and any feature type other than HOME or HOME2 allows
     * nothing, so every slide is dropped and only the default remains.
     */
    private fun isAllowedForFeature(
        heroType: HeroType?,
        homeFeatureType: FeatureType
    ): Boolean {
        return when (homeFeatureType) {
            FeatureType.HOME -> homeHeroTypes.contains(heroType)
            FeatureType.HOME2 -> homeTwoHeroTypes.contains(heroType)
            else -> false
        }
    }

    /**
     * Only registers the state observer; it neither reads the home feature nor publishes a list.
     */
    fun observe() {
        HeroStateRepository.addObserver(metaDataObserver)
    }

    fun refresh() {
        refreshSlides()
    }

    /**
     * Republishes immediately with the current state, so observers see the new allowlist without
     * waiting for a state change.
     */
    fun setFeatureType(homeFeatureType: FeatureType) {
        featureType = homeFeatureType
        heroSlides.setValue(filterSlidesForState(HeroStateRepository.getHeroState(), AppRepository.getHeroSlides()))
    }

    /**
     * The feature type is set before the first publish so it uses the right allowlist; the
     * observer is added afterwards to handle later state changes. A station without a home feature
     * falls back to HOME.
     */
    fun init() {
        val feature = AppRepository.getHomeFeature()
        featureType = feature?.type ?: FeatureType.HOME
        refreshSlides()
        HeroStateRepository.addObserver(metaDataObserver)
    }

    /**
     * Called after a station change: re-reads the new station's home feature and re-filters.
     */
    fun reset() {
        featureType = AppRepository.getHomeFeature()?.type ?: FeatureType.HOME
        refreshSlides()
    }

    /**
     * The return inside the nested let leaves the function. If a spot's TEL link fails to parse,
     * the result is null and the station telephone is not tried. A missing link, or a slide that
     * is not a spot, falls through to the station number.
     */
    fun getCallAction(slide: HeroSlide?): CallIntent? {
        if (isNowPlayingSpot(slide, TracksFeedRepo.currentNowPlaying)) {
            TracksFeedRepo.currentNowPlaying?.let {
                it.getLinkUrlForType(TrackType.LinkType.TEL)?.let { link ->
                    try {
                        return CallIntent(Uri.parse(link))
                    } catch (e: Exception) {
                        Logger.error(link, e, "Error invoking dialer")
                        return null
                    }
                }
            }
        }

        AppRepository.getTelephone()?.let {
            return CallIntent(it)
        }

        return null
    }

    /**
     * Follows the same order as getCallAction but uses the EMAIL link. The fallback wraps the
     * single station address in an array.
     */
    fun getEmailAction(slide: HeroSlide?): EmailIntent? {
        if (isNowPlayingSpot(slide, TracksFeedRepo.currentNowPlaying)) {
            TracksFeedRepo.currentNowPlaying?.let {
                it.getLinkUrlForType(TrackType.LinkType.EMAIL)?.let { link ->
                    try {
                        return EmailIntent(Uri.parse(link))
                    } catch (e: Exception) {
                        Logger.error(link, e, "Error sending email")
                        return null
                    }
                }
            }
        }

        AppRepository.getEmail()?.let {
            return EmailIntent(arrayOf(it))
        }

        return null
    }

    /**
     * Both conditions must hold; a null slide or a null track gives false.
     */
    fun isNowPlayingSpot(
        slide: HeroSlide?,
        track: NowPlaying?
    ) = slide?.type == HeroType.NOW_PLAYING_THEME_2 && track?.trackType == "spot"

    /**
     * Falls back to an empty string when the track has no TEL description or the language string
     * is missing.
     */
    fun getCallLabel(slide: HeroSlide?): String {
        return if (isNowPlayingSpot(slide, TracksFeedRepo.currentNowPlaying)) {
            TracksFeedRepo.currentNowPlaying?.getLinkDescriptionForType(TrackType.LinkType.TEL) ?: ""
        } else {
            LanguagesFeedRepo.strings.options_menu_call_studio ?: ""
        }
    }

    fun getEmailLabel(slide: HeroSlide?): String {
        return if (isNowPlayingSpot(slide, TracksFeedRepo.currentNowPlaying)) {
            TracksFeedRepo.currentNowPlaying?.getLinkDescriptionForType(TrackType.LinkType.EMAIL) ?: ""
        } else {
            LanguagesFeedRepo.strings.options_menu_email ?: ""
        }
    }

    /**
     * Reuses CallIntent for messaging. A spot's SMS link is parsed, otherwise the station's SMS
     * value is used, and a parse failure returns null without a fallback.
     */
    fun getSmsAction(slide: HeroSlide?): CallIntent? {
        if (isNowPlayingSpot(slide, TracksFeedRepo.currentNowPlaying)) {
            TracksFeedRepo.currentNowPlaying?.let {
                it.getLinkUrlForType(TrackType.LinkType.SMS)?.let { link ->
                    try {
                        return CallIntent(Uri.parse(link))
                    } catch (e: Exception) {
                        Logger.error(link, e, "Error invoking messaging app")
                        return null
                    }
                }
            }
        }

        AppRepository.getSms()?.let {
            return CallIntent(it)
        }

        return null
    }

    fun getSmsLabel(slide: HeroSlide?): String {
        return if (isNowPlayingSpot(slide, TracksFeedRepo.currentNowPlaying)) {
            TracksFeedRepo.currentNowPlaying?.getLinkDescriptionForType(TrackType.LinkType.SMS) ?: ""
        } else {
            LanguagesFeedRepo.strings.options_menu_sms ?: ""
        }
    }

    /**
     * Hands out the same instance that every filter pass writes to, so any value set on it
     * elsewhere is replaced at the next publish.
     */
    fun getHeroSlidesLiveData(): MutableLiveData<List<HeroSlide>> {
        return heroSlides
    }
}
