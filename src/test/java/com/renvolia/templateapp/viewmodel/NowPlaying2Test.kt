package com.renvolia.templateapp.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import belt.BeltItemType
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2.NowPlaying2VM
import herostate.HeroState
import herostate.HeroStateRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.AppPlayer
import playback.ContentSource
import playback.SourceType
import repository.AppRepository
import testdata.FeedServer
import theme.PrimaryColor

@RunWith(RobolectricTestRunner::class)
class NowPlaying2Test {

    private val feeds = FeedServer()
    private val store = ViewModelStore()

    @After
    fun tearDown() {
        store.clear()
        HeroStateRepository.reset()
        feeds.close()
    }

    @Test
    fun nowPlayingSlideFollowsStateFeedAndPlayerAndForwardsOptions() {
        var loaded = false
        AppRepository.load(feeds.context, feeds.url("/startup.json")) { loaded = true }
        feeds.await { loaded && TracksFeedRepo.currentNowPlaying != null }
        HeroStateRepository.setState(HeroState.STATE_FOUR)
        val slide = Startup.Station.Feature.HeroSlide().apply { url = "http://localhost/hero.png" }
        val events = ArrayList<Any?>()
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[NowPlaying2VM::class.java]
        vm.strings = Languages.Language.Strings()
        vm.style = AppRepository.getStyle()
        vm.primaryColor = PrimaryColor(0)
        vm.player = AppPlayer
        vm.setView(object : NowPlaying2VM.HeroView {
            override fun onOptionSelected(type: BeltItemType, slide: Startup.Station.Feature.HeroSlide?) { events.add(type to slide) }
        })
        vm.bindSlide(slide)
        assertEquals(false, vm.showNowPlaying.value)
        assertEquals(slide.url, vm.backgroundImageUrl.value)
        assertEquals(false, vm.showProgress.value)
        assertEquals("", vm.getDefaultHeroInfo()?.primaryString)

        // the hero state moves to a playing track
        HeroStateRepository.setState(HeroState.STATE_TWO)
        assertEquals(true, vm.showNowPlaying.value)
        assertEquals("Now Song", vm.nowPlayingTitle.value)
        assertEquals("Band A", vm.getDefaultHeroInfo()?.secondaryString)

        // the tracks feed brings a new song while the state stays
        feeds.bodies["tracks.json"] = """{"nowPlaying": {"title": "Next Song", "artist": "Band D"}}"""
        TracksFeedRepo.load(feeds.url("/tracks.json"))
        feeds.await { vm.nowPlayingTitle.value == "Next Song" }

        // the player starts an on-demand episode
        HeroStateRepository.setState(HeroState.STATE_SIX)
        val feature = AppRepository.getFeatures(FeatureType.ON_DEMAND).single()
        val episode = ODItem("ep", "Episode", "About it", "http://localhost/ep.png", null, 0, "https://media.example/ep.mp3", "audio/mpeg", feature, feature.feeds!!.single())
        AppPlayer.play(episode, ContentSource(SourceType.IP_OD))
        assertEquals("Episode", vm.nowPlayingTitle.value)
        assertEquals("http://localhost/ep.png", vm.imageUrl.value)
        assertEquals(false, vm.showProgress.value)

        vm.homeHeroOptions.onOptionSelected(BeltItemType.SHARE, slide)
        assertEquals(listOf(BeltItemType.SHARE to slide), events)
    }
}
