package com.renvolia.templateapp.viewmodel

import belt.BeltItemType
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM
import herostate.HeroState
import herostate.HeroStateRepository
import links.LinkCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AppRepository
import testdata.FeedServer
import theme.HeroIconColor

@RunWith(RobolectricTestRunner::class)
class HeroSlidesTest {

    private val feeds = FeedServer()
    private val events = ArrayList<Any?>()
    private val slide = Startup.Station.Feature.HeroSlide().apply {
        url = "http://localhost/hero.png"
        linkUrl = "http://localhost/more"
        title = "More"
    }

    @Before
    fun load() {
        feeds.loadStartup()
        HeroStateRepository.setState(HeroState.STATE_FOUR)
    }

    @After
    fun tearDown() {
        HeroStateRepository.reset()
        feeds.close()
    }

    @Test
    fun defaultSlideShowsItsTitleOnlyWhileTheStateHasAStatusText() {
        val vm = Default1VM(HeroIconColor(0))
        vm.setListener(object : Default1VM.HeroListener {
            override fun onHeroMoreClicked(type: BeltItemType, heroSlide: Startup.Station.Feature.HeroSlide?) { events.add(type to heroSlide) }
        })
        vm.bind(slide)
        assertEquals(slide.url, vm.url)
        assertEquals(false, vm.titleVisible.value)
        HeroStateRepository.setState(HeroState.STATE_ONE)
        assertEquals(true, vm.titleVisible.value)
        vm.onMoreClick()
        assertEquals(listOf(BeltItemType.MORE to slide), events)
    }

    @Test
    fun videoAndWebLinkSlidesOpenTheirSlide() {
        val video = Video1VM()
        video.setView(object : Video1VM.Video1Callback {
            override fun openSlide(slide: Startup.Station.Feature.HeroSlide) { events.add(slide) }
        })
        video.setHeroSlide(slide)
        assertEquals(slide.url, video.url.value)
        video.playSlide()

        val web = WebLink1VM()
        web.setView(object : WebLink1VM.WebLink1Callback {
            override fun performAction(action: BeltItemType) { events.add(action) }
        })
        web.bindSlide(slide)
        assertEquals(false, web.linkAvailable.value)
        web.openLink(object : LinkCallback {
            override fun openLink(url: String, title: String?) { events.add("$title $url") }
        })
        web.openMoreInfo()
        assertEquals(listOf(slide, "More http://localhost/more", BeltItemType.MORE_INFO), events)
    }
}
