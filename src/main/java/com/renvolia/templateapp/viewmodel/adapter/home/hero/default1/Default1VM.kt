/*
 * Backs the first default hero theme. bind stores the hero slide and its url, resolves a tracking
 * id for the current station and starts observing HeroStateRepository. Each hero state update sets
 * titleVisible from whether AppRepository has a non-empty status text for that state. onCleared
 * removes the observer, and onMoreClick reports the MORE type with the bound slide to the
 * listener.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.default1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import repository.AppRepository
import resolver.HeroTypeResolver
import theme.HeroIconColor
import belt.BeltItemType
import herostate.HeroState
import herostate.HeroStateRepository
import base.BaseViewModel

/**
 * [Default1VM] [BaseViewModel]
 */

class Default1VM(val heroIconColor: HeroIconColor) : BaseViewModel<Default1VM.HeroListener>() {

    lateinit var strings: Languages.Language.Strings

    var trackingId: Int? = null
        private set

    private val heroStateObserver = Observer<HeroState> { heroState ->
        updateVisibility(heroState)
    }

    // ===========================================================
    // Visibility
    // ===========================================================

    val titleVisible = MutableLiveData<Boolean>()

    /**
     * A null or empty status text hides the title. For example, "" gives titleVisible false, and
     * any non-empty text gives true.
     */
    private fun updateVisibility(heroState: HeroState) {
        val title = AppRepository.getStatusText(heroState)
        titleVisible.value = !title.isNullOrEmpty()
    }

    var url: String? = null
        private set

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    /**
     * Lifecycle
     */
    fun bind(slide: Startup.Station.Feature.HeroSlide) {
        this.heroSlide = slide

        this.url = slide.url

        // With no current station, trackingId keeps its earlier value. That is null on a first
        // bind, or the id from a previous bind.
        val stationId = AppRepository.getCurrentStation()?.stationId
        stationId?.let {

            // HeroTypeResolver derives the id from this station's id and the DEFAULT_THEME_1 hero
            // type.
            trackingId = HeroTypeResolver(
                stationId,
                Startup.HeroType.DEFAULT_THEME_1
            ).resolve()

        }

        HeroStateRepository.addObserver(heroStateObserver)
    }

    override fun onCleared() {
        super.onCleared()
        HeroStateRepository.removeObserver(heroStateObserver)
    }

    // ===========================================================
    // Click
    // ===========================================================

    fun onMoreClick() {
        // Before any bind, heroSlide is null and is sent to the listener as null.
        getListener()?.onHeroMoreClicked(BeltItemType.MORE, heroSlide)
    }

    interface HeroListener : BaseView<Default1VM> {
        // Event for when the default theme 1 more button is clicked
        fun onHeroMoreClicked(type: BeltItemType, heroSlide: Startup.Station.Feature.HeroSlide?)
    }
}
