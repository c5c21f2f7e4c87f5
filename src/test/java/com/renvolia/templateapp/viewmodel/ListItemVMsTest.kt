package com.renvolia.templateapp.viewmodel

import android.os.Looper
import belt.BeltItemType
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM
import com.renvolia.templateapp.viewmodel.adapter.search.SearchVM
import com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM
import downloads.DownloadItem
import downloads.ODDownloadManager
import feed.FeedItem
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playback.AppPlayer
import pt.SocialIcons
import qv.PlayerAnalytics
import repository.AppRepository
import signin.SignInClient
import testdata.FeedServer
import theme.PrimaryColor

@RunWith(RobolectricTestRunner::class)
class ListItemVMsTest {

    private val feeds = FeedServer()
    private val events = ArrayList<Any>()

    @Before
    fun load() {
        feeds.loadStartup()
    }

    @After
    fun tearDown() {
        SignInClient.signOut()
        feeds.close()
    }

    @Test
    fun newsRowShowsItsArticleAndAsksForLoginWhileLocked() {
        val feature = Startup.Station.Feature(JSONObject("""{"id": "news", "loginVisibility": "LOCKED"}"""))
        val news = NewsItem(FeedItem("<b>Big</b> news", "Mon, 01 Jan 2024 08:00:00 +0000", null, null), Startup.Station.Feed(JSONObject()), feature)
        val vm = NewsListItemVM()
        vm.setView(object : NewsListItemVM.NewsListItemCallback {
            override fun openNewsItem(newsItem: NewsItem) { events.add(newsItem) }
        })
        vm.bind(LayoutType.LIST_NO_IMAGES, news, Startup.Advert(null, "od-tag"), 4)
        assertEquals("Big news", vm.newsItemVM.title)
        assertEquals("Mon, 1 Jan 2024", vm.newsItemVM.date)
        assertEquals(false, vm.showImage.value)
        assertEquals(4, vm.advertVM.indexPosition)
        assertEquals(true, vm.newsItemVM.locked.value)

        val requests = SignInClient.loginRequests
        vm.onItemClick()
        assertEquals(requests + 1, SignInClient.loginRequests)
        SignInClient.signIn()
        assertEquals(false, vm.newsItemVM.locked.value)
        vm.onItemClick()
        assertEquals(listOf(news), events)
    }

    @Test
    fun onDemandRowPlaysDownloadsAndOpensItsMenu() {
        val feature = AppRepository.getFeatures(FeatureType.ON_DEMAND).single()
        val items = listOf("one", "two").mapIndexed { i, n ->
            ODItem("ep-$n", "Episode $n", null, null, "Mon, 0${i + 1} Jan 2024 08:00:00 +0000", 0, "https://media.example/$n.mp3", "audio/mpeg", feature, feature.feeds!!.single())
        }
        val vm = ODListItemVM()
        vm.itemVM.player = AppPlayer
        vm.itemVM.downloadManager = ODDownloadManager()
        vm.itemVM.setView(object : ODItemVM.ODItemCallback {
            override fun onDownload(downloadItem: DownloadItem) { events.add(downloadItem.feedTitle!!) }
        })
        vm.setView(object : ODListItemVM.ODListItemCallback {
            override fun openItem(odItem: ODItem) { events.add(odItem) }
            override fun openMenu(action: BeltItemType, odItem: ODItem, vm: ODListItemVM) { events.add(action) }
        })
        vm.bind(LayoutType.THEME_ONE, items[0], items, null, 0)
        assertEquals("1 Jan 2024", vm.itemVM.date)
        assertEquals(4, vm.itemVM.trackingId)

        vm.itemVM.play()
        assertSame(items[0], AppPlayer.getCurrentItem())
        assertTrue(vm.isPlayingService(AppPlayer.getCurrentItem()))
        assertFalse(vm.isPlayingService(items[1]))
        vm.itemVM.requestDownload()
        vm.onMoreClick()
        vm.onItemClick()
        assertEquals(listOf("Episode one", BeltItemType.MORE, items[0]), events)
    }

    @Test
    fun socialRowShowsItsNetworkAndReportsClicks() {
        val feature = AppRepository.getFeatures(FeatureType.SOCIAL).single()
        var loaded = false
        SocialFeedRepo.load(feature) { loaded = true }
        feeds.await { loaded }
        val item = SocialFeedRepo.getObservableSocialItemsForFeature(feature.id!!).value!!.first { it.text == "newer" }
        val vm = SocialListItemVM()
        vm.setView(object : SocialListItemVM.SocialListItemView {
            override fun onSocialItemClicked(socialItem: SocialItem) { events.add(socialItem) }
            override fun onSocialAction(type: BeltItemType, socialItem: SocialItem) { events.add(type) }
        })
        vm.itemVM.style = AppRepository.getStyle()
        vm.itemVM.strings = Languages.Language.Strings()
        vm.bind(item)
        assertEquals(SocialIcons.FACEBOOK, vm.iconRes)
        assertEquals("newer", vm.itemVM.text)
        assertTrue(vm.itemVM.timeAgo!!.isNotEmpty())
        vm.onItemClicked()
        vm.onShareClicked()
        assertEquals(listOf(item, BeltItemType.SHARE), events)
    }

    @Test
    fun searchSectionCountsItsItemsAndRelaysResults() {
        val vm = SearchVM(AppRepository.getStyle(), Languages.Language.Strings(), PrimaryColor(0))
        vm.setView(object : SearchVM.SearchView {
            override fun onYouTubeItemClicked(youTubeItem: YouTubeItem) {}
            override fun onDefaultFeatureSelected(feature: Startup.Station.Feature?) { events.add(feature?.id ?: "none") }
            override fun onMetadataLoaded(metadata: actions.ActionMetadata, actions: List<actions.ActionItem>) {}
            override fun onTelephoneTapped(telephone: intents.CallIntent) {}
            override fun onEmailClicked(email: intents.EmailIntent) {}
            override fun onUrlClicked(url: String) { events.add(url) }
            override fun onRefresh() {}
            override fun onTelephoneLongTapped(telephone: intents.CallIntent) {}
            override fun onFeatureSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {}
            override fun onOdItemClicked(odItem: ODItem) {}
            override fun onStationClicked(station: Startup.Station, transitionSource: app.base.TransitionSource?) {}
            override fun onNewsClicked(item: NewsItem) {}
            override fun onTrackClicked(track: TrackType) {}
        })
        vm.updateSection(LayoutType.THEME_ONE, PlayerAnalytics.Section.ON_DEMAND)
        assertEquals(true, vm.hasItems.value)
        assertEquals(false, vm.hasManyItems.value)
        vm.selectDefaultFeature()
        vm.onUrlClicked("http://result")
        vm.setDisposer(object : disposables.Disposable {
            override fun dispose() { events.add("disposed") }
        })
        vm.resetState()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, vm.hasItems.value)
        assertEquals(listOf("one-od", "http://result", "disposed"), events)
    }
}
