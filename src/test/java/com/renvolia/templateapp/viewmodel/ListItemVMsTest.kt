/*
 * Drives one on-demand list row view model against the startup feed served by the test feed
 * server, which is loaded before the test and closed after it, along with signing out. The test
 * builds two items from the only on-demand feature. It wires the row's inner item view model to
 * the shared player and a fresh download manager, and sends every callback into one event list. It
 * then checks binding, playback, download, menu and click in the order they are fired.
 */
package com.renvolia.templateapp.viewmodel

import belt.BeltItemType
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM
import downloads.DownloadItem
import downloads.ODDownloadManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.AppPlayer
import repository.AppRepository
import signin.SignInClient
import testdata.FeedServer

@RunWith(RobolectricTestRunner::class)
class ListItemVMsTest {

    private val feeds = FeedServer()
    /**
     * Keeps callback arguments in arrival order, so the final assertion also checks the order of
     * download, menu and click.
     */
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
    fun onDemandRowPlaysDownloadsAndOpensItsMenu() {
        val feature = AppRepository.getFeatures(FeatureType.ON_DEMAND).single()
        // The index gives each item a different day in its publish string, while both share the
        // feature and its only feed.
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
        // The date assertion shows the publish string is reformatted to day, short month and year,
        // with the time and weekday dropped.
        vm.bind(LayoutType.THEME_ONE, items[0], items, null, 0)
        assertEquals("1 Jan 2024", vm.itemVM.date)
        assertEquals(4, vm.itemVM.trackingId)

        vm.itemVM.play()
        assertSame(items[0], AppPlayer.getCurrentItem())
        // isPlayingService matches only the item the player now holds, so the second item reports
        // false even though it comes from the same feed.
        assertTrue(vm.isPlayingService(AppPlayer.getCurrentItem()))
        assertFalse(vm.isPlayingService(items[1]))
        vm.itemVM.requestDownload()
        vm.onMoreClick()
        vm.onItemClick()
        assertEquals(listOf("Episode one", BeltItemType.MORE, items[0]), events)
    }

}
