/*
 * Binds a web-link hero slide and keeps its link state in step with the shared hero state.
 * bindSlide stores the slide, applies the current state once, then registers an observer so later
 * state changes rerun updateState; onCleared unregisters it. updateState publishes the slide url,
 * resolves a tracking id for the current station, and sets linkAvailable from whether the
 * repository has a link for that state. openLink and openMoreInfo turn clicks into calls on the
 * given LinkCallback or the view.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import repository.AppRepository
import resolver.HeroTypeResolver
import belt.BeltItemType
import herostate.HeroState
import herostate.HeroStateRepository
import base.BaseViewModel
import base.BaseViewModel.BaseView
import links.LinkCallback

class WebLink1VM : BaseViewModel<WebLink1VM.WebLink1Callback>() {

    interface WebLink1Callback : BaseView<WebLink1VM> {
        fun performAction(action: BeltItemType)
    }

    lateinit var strings: Languages.Language.Strings

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    var trackingId: Int? = null
        private set

    private var heroState: HeroState = HeroState.STATE_UNKNOWN

    private val url = MutableLiveData<String?>()
    val linkAvailable = MutableLiveData<Boolean>()

    private val stateObserver = Observer<HeroState> { heroState ->
        this.heroState = heroState
        updateState(heroState)
    }

    private fun updateState(heroState: HeroState) {
        // An unknown state publishes nothing, so url, trackingId and linkAvailable keep whatever
        // values they had before.
        if (heroState == HeroState.STATE_UNKNOWN) return
        url.setValue(heroSlide?.url)
        AppRepository.getCurrentStation()?.stationId?.let { stationId ->
            trackingId = HeroTypeResolver(stationId, Startup.HeroType.WEBLINK_THEME_1).resolve()
        }
        // isNullOrEmpty treats both null and "" as no link, so either hides the link.
        linkAvailable.setValue(!AppRepository.getHeroLink(heroState).isNullOrEmpty())
    }

    fun openLink(callback: LinkCallback) {
        heroSlide?.let { s ->
            s.linkUrl?.let { u ->
                callback.openLink(u, s.title)
            }
        }
    }

    fun bindSlide(slide: Startup.Station.Feature.HeroSlide) {
        this.heroSlide = slide
        updateState(HeroStateRepository.getHeroState())
        HeroStateRepository.addObserver(stateObserver)
    }

    override fun onCleared() {
        super.onCleared()
        // The observer lambda captures this view model, so without this removal the shared
        // repository would keep updating a cleared model.
        HeroStateRepository.removeObserver(stateObserver)
    }

    fun getHeroSlide(): Startup.Station.Feature.HeroSlide? {
        return heroSlide
    }

    fun openMoreInfo() {
        getView()?.performAction(BeltItemType.MORE_INFO)
    }

}
