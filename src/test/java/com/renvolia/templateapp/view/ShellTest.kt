/*
 * Robolectric tests of the app's activities on their own: on-demand, schedule, station change, web
 * view and video, plus the navigation and intent helpers they share. setUp registers a style
 * provider and loads the startup through the FeedServer. It then starts the on-demand repository
 * and waits until the podcast feed "one-pod" holds three episodes, so every test begins with the
 * feed loaded. Activities are built directly from intents carrying the same extras the app passes.
 * tearDown clears the repository and drains the looper before closing the server.
 */
package com.renvolia.templateapp.view

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import actions.ActionItem
import actions.ActionMetadata
import analytics.Analytics
import app.base.TransitionSource
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.databinding.ActivityOnDemandBinding
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.ondemand.OnDemandActivity
import com.renvolia.templateapp.view.activity.schedule.ScheduleActivity
import com.renvolia.templateapp.view.activity.stationchange.StationChangeActivity
import com.renvolia.templateapp.view.activity.video.VideoActivity
import com.renvolia.templateapp.view.activity.webview.WebViewActivity
import com.renvolia.templateapp.viewmodel.activity.ondemand.OnDemandActivityVM
import downloads.DownloadRequest
import downloads.DownloadsFragment
import intents.CallIntent
import intents.EmailIntent
import intents.ShareTask
import intents.WhatsAppIntent
import navigation.Navigator.Tab
import ondemand.OnDemandListFragment
import ondemanddetail.OnDemandDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recorder.AnalyticsRecorder
import repository.AppRepository
import repository.InjectDelegate
import schedule.ScheduleFragment
import search.SearchFragment
import stations.RecentStations
import testdata.FeedServer
import java.util.Calendar

/** The activities and the screens they open, with the startup and the podcast feed loaded. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    private val feeds = FeedServer()

    @Before
    fun setUp() {
        // Anything injected as Styles.Style gets the style of the loaded startup.
        InjectDelegate.providers[Styles.Style::class.java] = { AppRepository.getStyle() }
        feeds.loadStartup()
        // Needs the startup loaded by the line above; the !! throws if it is missing.
        ODFeedRepo.init(AppRepository.startup!!)
        // The feed arrives over the server, so the test polls until all three episodes are in.
        feeds.await { ODFeedRepo.getODItemsForFeed("one-pod")?.value?.size == 3 }
    }

    @After
    fun tearDown() {
        ODFeedRepo.clearDown()
        // Runs any work the clear-down posted while the server is still open.
        shadowOf(Looper.getMainLooper()).idle()
        feeds.close()
    }

    /**
     * The page is passed as the tab's value, with the one-od feature and the one-pod feed fixed.
     * The item id is null unless a detail page is wanted.
     */
    private fun onDemand(page: Tab, itemId: String? = null) = Robolectric.buildActivity(OnDemandActivity::class.java,
        Intent(feeds.context, OnDemandActivity::class.java).putExtra("page_ordinal", page.value)
            .putExtra("feature_id", "one-od").putExtra("feed_id", "one-pod").putExtra("on_demand_item_id", itemId)
    ).setup().get()

    private fun page(activity: OnDemandActivity): Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.container)!!
    }

    private fun OnDemandActivity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun onDemandShowsTheFeedItsDetailDownloadsAndSearch() {
        val activity = onDemand(Tab.ON_DEMAND)
        val list = page(activity) as OnDemandListFragment
        val rows = (list.view as ListView).adapter
        // The list rows are the feed's episode titles, in the feed's order.
        assertEquals(ODFeedRepo.getODItemsForFeed("one-pod")!!.value!!.map { it.title }, (0 until rows.count).map { rows.getItem(it) })
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val binding = DataBindingUtil.getBinding<ActivityOnDemandBinding>(root)!!
        // The layout's binding holds the same view model instance that ViewModelProvider returns
        // for the activity.
        assertSame(ViewModelProvider(activity)[OnDemandActivityVM::class.java], binding.viewModel)

        activity.openDownloads()
        // Each helper replaces the page in the container.
        assertTrue(page(activity) is DownloadsFragment)
        activity.openSearch("episode", "one-od")
        assertTrue(page(activity) is SearchFragment)

        val detail = page(onDemand(Tab.ON_DEMAND_DETAIL, "ep-1")) as OnDemandDetailFragment
        assertEquals("Episode one", ((detail.view as ViewGroup).getChildAt(0) as TextView).text.toString())
        // An item id the feed does not have gives a plain Fragment. The exact class is checked,
        // not a subclass.
        assertEquals(Fragment::class.java, page(onDemand(Tab.ON_DEMAND_DETAIL, "nope")).javaClass)
    }

    @Test
    fun scheduleOpensTheGivenDay() {
        // 1704096000000 ms is the start of Breakfast, which lasts one hour (3600000 ms). Late
        // starts 86400000 ms, a full day, later, and runs to 90000000 ms, 25 hours after
        // Breakfast. Late is therefore on the next calendar day in any time zone.
        val start = 1704096000000L
        feeds.bodies["schedule.json"] = """{"items": [{"title": "Breakfast", "start": $start, "end": ${start + 3600000}},
            {"title": "Late", "start": ${start + 86400000}, "end": ${start + 90000000}}]}"""
        ScheduleFeedRepo.load(feeds.url("/schedule.json"))
        // The day is worked out with the default time zone's Calendar, so it is the day of the
        // year on which Breakfast starts.
        val day = Calendar.getInstance().apply { timeInMillis = start }.get(Calendar.DAY_OF_YEAR)
        feeds.await { ScheduleFeedRepo.getEpisodesForDay(day).isNotEmpty() }
        val activity = Robolectric.buildActivity(ScheduleActivity::class.java,
            Intent(feeds.context, ScheduleActivity::class.java).putExtra("day_of_the_year", day)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as ScheduleFragment
        val rows = (fragment.view as ListView).adapter
        // Only Breakfast falls on that day.
        assertEquals(1, rows.count)
        assertTrue(rows.getItem(0).toString().endsWith("Breakfast"))
    }

    @Test
    fun baseActivityOpensScreensAndIntents() {
        val activity = onDemand(Tab.ON_DEMAND)
        // Reads the given extras in order; a missing key gives null.
        fun extras(i: Intent, vararg keys: String) = keys.map { i.extras?.get(it) }

        activity.openWebView("https://web.example/", "Web")
        activity.started().let { assertEquals(listOf(WebViewActivity::class.java.name, "Web", "https://web.example/"), listOf(it.component?.className) + extras(it, "title", "url")) }
        activity.openVideo("https://video.example/v.m3u8", "Video", null, true)
        activity.started().let { assertEquals(listOf(VideoActivity::class.java.name, "https://video.example/v.m3u8", "Video", null, true), listOf(it.component?.className) + extras(it, "video_url", "title", "image_url", "autoplay")) }
        activity.openSleepTimer()
        // openSleepTimer does not open a screen of its own. It starts HomeActivity with the
        // sleep-timer tab as "launch_on_page".
        activity.started().let { assertEquals(listOf(HomeActivity::class.java.name, Tab.SLEEP_TIMER.value), listOf(it.component?.className) + extras(it, "launch_on_page")) }
        activity.openExternalBrowser("https://out.example/")
        assertEquals("https://out.example/", activity.started().dataString)
        // Opening a browser also records an analytics event whose external_url parameter is the
        // opened link.
        assertEquals("https://out.example/", AnalyticsRecorder.events.last().params["external_url"])
        activity.openHelp()
        assertEquals(AppRepository.getHelpUrl(), activity.started().dataString)

        activity.callContact(CallIntent("+100000001"))
        assertEquals(Intent.ACTION_DIAL, activity.started().action)
        // A call records contact_call_sent with the current station's name.
        assertEquals("contact_call_sent" to "Radio One", AnalyticsRecorder.events.last().let { it.name to it.params["station_name"] })
        activity.sendSms(CallIntent("+100000001"), "Hi")
        assertEquals("Hi", activity.started().getStringExtra("sms_body"))
        activity.onEmailContact(EmailIntent(arrayOf("a@radio.test")))
        assertNotNull(activity.started().getStringArrayExtra(Intent.EXTRA_EMAIL))
        activity.sendWhatsApp(WhatsAppIntent("+100000001"))
        assertNotNull(activity.started().data)
        // The recorded event name is the enum constant's name in lower case.
        assertEquals(Analytics.Event.CONTACT_WHATS_APP_SENT.name.lowercase(), AnalyticsRecorder.events.last().name)
        activity.shareContent(ShareTask("Listen"))
        // Sharing starts a chooser, not the share intent itself.
        assertEquals(Intent.ACTION_CHOOSER, activity.started().action)

        activity.showActions(ActionMetadata("Episode"), listOf(ActionItem("Play") {}))
        shadowOf(Looper.getMainLooper()).idle()
        // The action sheet is added as a fragment under this tag once the looper has run.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ActionBottomSheetFragment"))
        activity.startDownload(DownloadRequest("https://media.example/ep1.mp3", "Episode one"))
        // One download request is handed to the system DownloadManager.
        assertEquals(1, shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount)

        activity.openStationChange("two", openPlayBar = true, null)
        // With no transition source, has_transition is false.
        activity.started().let { assertEquals(listOf(StationChangeActivity::class.java.name, "two", true, false), listOf(it.component?.className) + extras(it, "station_id", "open_play_bar", "has_transition")) }
        val shared = View(activity).apply { transitionName = "logo" }
        activity.openStationChange("two", openPlayBar = false, object : TransitionSource {
            override fun getTransitionPairs() = listOf(Pair(shared, "logo"))
        })
        // A source that yields a shared view makes has_transition true.
        assertEquals(true, activity.started().getBooleanExtra("has_transition", false))
    }

    @Test
    fun backFinishesWhenThePlayerLeavesItAndASavedStationReopensStationChange() {
        val activity = onDemand(Tab.ON_DEMAND)
        activity.onBackPressedDispatcher.onBackPressed()
        // Back finishes the activity.
        assertTrue(activity.isFinishing)

        // With station two saved as recent, a newly built on-demand activity starts
        // StationChangeActivity for that station.
        RecentStations.add("two")
        val next = shadowOf(onDemand(Tab.ON_DEMAND)).nextStartedActivity
        assertEquals(StationChangeActivity::class.java.name to "two", next.component?.className to next.getStringExtra("station_id"))
    }

    @Test
    fun stationChangeWebViewAndVideoDoTheirJobs() {
        val change = Robolectric.buildActivity(StationChangeActivity::class.java,
            Intent(feeds.context, StationChangeActivity::class.java).putExtra("station_id", "two")).setup().get()
        // On start, the activity makes the requested station current, starts HomeActivity and
        // finishes itself.
        assertEquals("two", AppRepository.getCurrentStation()?.stationId)
        assertEquals(HomeActivity::class.java.name, shadowOf(change).nextStartedActivity.component?.className)
        assertTrue(change.isFinishing)

        val web = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(feeds.context, WebViewActivity::class.java).putExtra("url", "https://web.example/").putExtra("title", "Web")).setup().get()
        val webView = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // The web view is the activity's content root, and it loads the url from the intent.
        assertEquals("https://web.example/", shadowOf(webView).lastLoadedUrl)

        val video = Robolectric.buildActivity(VideoActivity::class.java,
            Intent(feeds.context, VideoActivity::class.java).putExtra("video_url", "https://video.example/v.m3u8")
                .putExtra("title", "Video").putExtra("autoplay", true)).setup().get()
        assertEquals("Video", (video.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString())
        // The video url becomes the only item of the player's only playlist.
        assertEquals("https://video.example/v.m3u8", video.player.playlists.single().items.single().source.src)
        // With autoplay true the player starts at once. Without the extra, as in the next
        // activity, it does not.
        assertTrue(video.player.isPlaying)
        val paused = Robolectric.buildActivity(VideoActivity::class.java,
            Intent(feeds.context, VideoActivity::class.java).putExtra("video_url", "https://video.example/v.m3u8")).setup().get()
        assertFalse(paused.player.isPlaying)
    }
}
