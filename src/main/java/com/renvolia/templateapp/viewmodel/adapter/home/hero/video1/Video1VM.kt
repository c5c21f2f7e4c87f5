/*
 * Holds one video hero slide, publishes its url through LiveData for the layout, and on playSlide
 * hands the stored slide to the view's openSlide. setHeroSlide must run before playSlide, or the
 * click does nothing.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.video1

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import base.BaseViewModel
import base.BaseViewModel.BaseView

class Video1VM : BaseViewModel<Video1VM.Video1Callback>() {

    interface Video1Callback : BaseView<Video1VM> {
        fun openSlide(slide: Startup.Station.Feature.HeroSlide)
    }

    lateinit var strings: Languages.Language.Strings
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    val url = MutableLiveData<String?>()

    fun setHeroSlide(slide: Startup.Station.Feature.HeroSlide) {
        this.heroSlide = slide
        // setValue is LiveData's main-thread setter, so this bind must be called on the main
        // thread.
        url.setValue(slide.url)
    }

    fun playSlide() {
        heroSlide?.let { s ->
            getView()?.openSlide(s)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

}
