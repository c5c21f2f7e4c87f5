/*
 * Builds a home screen in code: a strip of hero slides sits above a list that fills the rest of
 * the height. A subclass calls show with a features LiveData. From then on, the hero slides from
 * HeroSlideManager, the features and the recently played tracks feed each rebuild their part of
 * the screen. Every slide and belt cell gets a fresh view model, kept in one of two
 * ViewModelStores so that a whole batch can be cleared at once on rebuild or when the view goes.
 * Taps reach those view models, whose listeners lead either to onHeroOption or straight to the
 * abstract hooks that the subclass implements.
 */
package com.renvolia.templateapp.view.fragment.home

import actions.ActionItem
import actions.ActionMetadata
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import app.base.BaseActivity
import app.home.HeroSlideManager
import auth.ConsentManager
import belt.BeltItemType
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.socialprofiles.ContentBeltSocialProfilesVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.station.ContentBeltStationItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.tracks.ContentBeltTrackItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.web.WebItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.youtube.ContentBeltYouTubeItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2.NowPlaying2VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM
import herostate.HeroStateRepository
import intents.CallIntent
import intents.EmailIntent
import links.LinkCallback
import repository.AppRepository
import social.SocialProfile
import theme.HeroIconColor

/**
 * A home page: the hero's slides, each through the view model its type names, then the station's
 * features, each followed by its belt's cells, as a list of their text. A tap calls the tapped
 * item's view model; what it hands on goes to the page's view model through the routes below.
 */
abstract class HomePageFragment : Fragment() {

    private lateinit var hero: LinearLayout
    private lateinit var list: ListView
    /**
     * The last list from the features LiveData, kept so that a tracks update alone can rebuild the
     * rows.
     */
    private var features: List<Feature> = emptyList()
    /**
     * One entry per list row, in adapter order, holding the row's text and its tap. The click
     * listener indexes it by position, so it must always be replaced together with the adapter, as
     * showRows does.
     */
    private var rows: List<Pair<String?, () -> Unit>> = emptyList()

    /** The view models of the slides and cells shown, cleared when they are shown afresh. */
    private val slideModels = ViewModelStore()
    /**
     * Kept apart from slideModels so that rebuilding the rows never clears the slides' models, and
     * rebuilding the slides never clears the cells' models.
     */
    private val cellModels = ViewModelStore()
    /**
     * For each now-playing slide, the options its model puts under "more", without MORE itself.
     * onHeroOption reads it when MORE is chosen; a slide with no entry gives an empty menu.
     */
    private val moreOptions = HashMap<HeroSlide, List<BeltItemType>>()

    /**
     * Both hero and list are assigned here, so show must not run before this. The list takes
     * height 0 with weight 1, so it fills whatever height the hero leaves.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            hero = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            list = ListView(context)
            addView(hero)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }

    /** Follows the hero's slides, the features and the tracks; the page's view model is set up. */
    protected fun show(features: LiveData<List<Feature>>) {
        // The listener reads rows at tap time, so it always sees the latest rebuild, whose
        // positions match the adapter made from the same rows.
        list.setOnItemClickListener { _, _, position, _ -> rows[position].second() }
        // All observers use viewLifecycleOwner, so show must be called once the view exists, for
        // example from onViewCreated. They stop when the view is destroyed.
        HeroSlideManager.getHeroSlidesLiveData().observe(viewLifecycleOwner) { showSlides(it) }
        features.observe(viewLifecycleOwner) {
            this.features = it
            showRows()
        }
        // The emitted value is ignored: the whole row list is rebuilt, because the TRACK cells
        // read this feed's current value inside cells.
        TracksFeedRepo.getRecentlyPlayedPlusNowPlayingObservableList().observe(viewLifecycleOwner) { showRows() }
    }

    override fun onDestroyView() {
        // ViewModelStore.clear runs each stored model's onCleared. These models were bound to
        // views of this view's lifetime only.
        slideModels.clear()
        cellModels.clear()
        super.onDestroyView()
    }

    /**
     * Keys are the store's size at the time of the put, so within one batch the models get "0",
     * "1", "2" and so on. For example, the third model stored gets "2". Each store is cleared
     * before its batch is rebuilt, so the numbering restarts from "0".
     */
    private fun <T : ViewModel> keep(store: ViewModelStore, model: T): T = model.also { store.put("${store.keys().size}", it) }

    private fun showSlides(slides: List<HeroSlide>) {
        // Old models and "more" options go first, so nothing from a removed slide outlives it. The
        // NowPlaying2 observers refill moreOptions.
        slideModels.clear()
        moreOptions.clear()
        hero.removeAllViews()
        slides.forEach { hero.addView(slide(it)) }
    }

    /** A slide: its text, then a button for each action its view model offers. */
    private fun slide(slide: HeroSlide): View {
        val layout = LinearLayout(requireContext())
        // Falls back to the type's name when the slide has no title. The text view stays child 0
        // of the layout, which the options observer relies on.
        val text = TextView(requireContext()).apply { text = slide.title ?: slide.type?.name }
        layout.addView(text)
        // Each button is appended after the text, in the order in which its branch calls this
        // helper.
        fun button(label: String, click: () -> Unit) = layout.addView(Button(requireContext()).apply {
            this.text = label
            setOnClickListener { click() }
        })
        // A slide type not listed here shows only its text and gets no view model.
        when (slide.type) {
            HeroType.DEFAULT_THEME_1 -> keep(slideModels, Default1VM(HeroIconColor(AppRepository.getPrimaryColor().color))).apply {
                strings = AppRepository.getStrings()
                setListener(defaultSlideListener)
                bind(slide)
                // When titleVisible is true, the text shows the status text for the current hero
                // state; when false, it goes back to the title.
                titleVisible.observe(viewLifecycleOwner) { visible ->
                    text.text = if (visible) AppRepository.getStatusText(HeroStateRepository.getHeroState()) else slide.title ?: slide.type?.name
                }
                // The model's listener is defaultSlideListener, so whatever option it reports goes
                // on to onHeroOption with the slide it reports.
                button("More") { onMoreClick() }
            }
            HeroType.NOW_PLAYING_THEME_2, HeroType.HOME_TWO_NOW_PLAYING -> keep(slideModels, NowPlaying2VM()).apply {
                strings = AppRepository.getStrings()
                style = AppRepository.getStyle()
                primaryColor = AppRepository.getPrimaryColor()
                // The cast throws ClassCastException if the host activity is not a BaseActivity.
                player = (requireActivity() as BaseActivity).getPlayer()
                setView(nowPlayingView)
                bindSlide(slide)
                nowPlayingTitle.observe(viewLifecycleOwner) { text.text = it }
                homeHeroOptions.getUiState().observe(viewLifecycleOwner) { state ->
                    layout.removeViews(1, layout.childCount - 1)
                    // MORE is taken out so that the "More" menu never lists itself.
                    moreOptions[slide] = state.more - BeltItemType.MORE
                    state.primary.forEach { type -> button(type.name) { homeHeroOptions.onOptionSelected(type, slide) } }
                }
            }
            // The model's view is videoCallback, which hands the slide's url and title to the
            // activity's openVideo.
            HeroType.VIDEO, HeroType.HOME_TWO_VIDEO -> keep(slideModels, Video1VM()).apply {
                strings = AppRepository.getStrings()
                setView(videoCallback)
                setHeroSlide(slide)
                button("Play") { playSlide() }
            }
            // Links opened from here go through linkCallback to openHeroLink. Actions go through
            // webLinkCallback with no slide, so CALL_US, EMAIL_US and TEXT_US get a null slide,
            // and MORE finds no stored options.
            HeroType.WEBLINK_THEME_1 -> keep(slideModels, WebLink1VM()).apply {
                strings = AppRepository.getStrings()
                setView(webLinkCallback)
                bindSlide(slide)
                button("Open") { openLink(linkCallback) }
                button("More info") { openMoreInfo() }
            }
            else -> {}
        }
        return layout
    }

    private fun showRows() {
        cellModels.clear()
        // Each feature gives a header row, whose tap opens the feature, followed by its cells. For
        // example, features with 3 cells and with 0 cells give 5 rows: a header, three cells, then
        // a header. A null text is shown as an empty row.
        rows = features.flatMap { feature -> listOf(feature.title to { openFeature(feature) }) + cells(feature) }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows.map { it.first.orEmpty() })
    }

    /** The feature's belt: the cells of its type, each as its text and its tap. */
    private fun cells(feature: Feature): List<Pair<String?, () -> Unit>> = when (feature.type) {
        // The login state is passed to getStations, so the station list can differ once the user
        // logs in. A tap goes through stationListener to openStation.
        FeatureType.STATIONS -> AppRepository.getStations(ConsentManager.isLoggedIn()).map { station ->
            val cell = keep(cellModels, ContentBeltStationItemVM()).apply {
                setListener(stationListener)
                bind(LayoutType.THEME_ONE, station)
            }
            station.name to cell::handleClick
        }
        // With no current station there are no cells. The tracks are the feed's current value, or
        // none if it has not loaded yet, and each track's list index is bound as its position.
        FeatureType.TRACK -> AppRepository.getCurrentStation()?.let { station ->
            TracksFeedRepo.getRecentlyPlayedPlusNowPlayingObservableList().value.orEmpty().mapIndexed { position, track: NowPlaying ->
                val cell = keep(cellModels, ContentBeltTrackItemVM()).apply {
                    strings = AppRepository.getStrings()
                    bind(LayoutType.THEME_ONE, track, station, position)
                    setListener(trackListener)
                }
                "${track.title} - ${track.artist}" to { cell.trackItemVM.onAction(BeltItemType.SHARE) }
            }
        }.orEmpty()
        // A tap calls onLinkClick; the listener hands the link, together with this feature, to
        // openStationLink.
        FeatureType.WEB -> feature.links.orEmpty().map { link ->
            val cell = keep(cellModels, WebItemVM()).apply {
                style = AppRepository.getStyle()
                strings = AppRepository.getStrings()
                primaryColor = AppRepository.getPrimaryColor()
                setListener(object : WebItemVM.LinkListener {
                    override fun onLinkClicked(link: Station.Link) = openStationLink(link, feature)
                })
                bind(LayoutType.THEME_ONE, link, feature)
            }
            link.title to cell::onLinkClick
        }
        // A social feature's links are its profiles.
        FeatureType.SOCIAL -> feature.links.orEmpty().mapNotNull { it.url }.map { url ->
            val cell = keep(cellModels, ContentBeltSocialProfilesVM()).apply {
                strings = AppRepository.getStrings()
                setListener(profileListener)
                bind(SocialProfile(null, url))
            }
            url to cell::submit
        }
        // A feature of no type, such as a YouTube one: its feeds' videos, once loaded.
        null -> feature.feeds.orEmpty().flatMap { feed -> feed.id?.let { YouTubeFeedRepo.getSortedYouTubeItemsFor(it)?.value }.orEmpty() }.map { item ->
            val cell = keep(cellModels, ContentBeltYouTubeItemVM()).apply {
                setListener(youTubeListener)
                bind(LayoutType.THEME_ONE, item)
            }
            item.title to cell::handleClick
        }
        else -> emptyList()
    }

    /**
     * Each listener is a single instance shared by every cell or slide model that uses it.
     */
    private val stationListener = object : ContentBeltStationItemVM.StationListener {
        override fun onStationSelected(station: Station) = openStation(station)
    }

    // A track cell offers SHARE alone.
    private val trackListener = object : ContentBeltTrackItemVM.TrackListener {
        // The action type is ignored, so every action from a track cell is treated as a share.
        override fun onTrackAction(type: BeltItemType, track: TrackType) = shareTrack(track)
    }

    private val profileListener = object : ContentBeltSocialProfilesVM.SocialProfileListener {
        override fun onSocialProfileSelected(profile: SocialProfile) = openProfile(profile)
    }

    private val youTubeListener = object : ContentBeltYouTubeItemVM.YouTubeItemListener {
        override fun onYouTubeItemClicked(youTubeItem: YouTubeItem) = openYouTubeItem(youTubeItem)
    }

    private val defaultSlideListener = object : Default1VM.HeroListener {
        override fun onHeroMoreClicked(type: BeltItemType, heroSlide: HeroSlide?) = onHeroOption(type, heroSlide)
    }

    private val nowPlayingView = object : NowPlaying2VM.HeroView {
        override fun onOptionSelected(type: BeltItemType, slide: HeroSlide?) = onHeroOption(type, slide)
    }

    /**
     * Like the cast in slide, this throws ClassCastException unless the host is a BaseActivity.
     */
    private val videoCallback = object : Video1VM.Video1Callback {
        override fun openSlide(slide: HeroSlide) = (requireActivity() as BaseActivity).openVideo(slide.url, slide.title, null, true)
    }

    private val webLinkCallback = object : WebLink1VM.WebLink1Callback {
        // The slide is not passed on, so onHeroOption receives null for options coming from a
        // web-link slide.
        override fun performAction(action: BeltItemType) = onHeroOption(action, null)
    }

    private val linkCallback = object : LinkCallback {
        override fun openLink(url: String, title: String?) = openHeroLink(url, title)
    }

    /** A slide's option, as its view model hands it on (LIKE stays with the options' model). */
    private fun onHeroOption(type: BeltItemType, slide: HeroSlide?) {
        // The now-playing track is read once, when the option is chosen. SHARE and OPEN_WEBSITE do
        // nothing while nothing is playing.
        val track = TracksFeedRepo.currentNowPlaying
        when (type) {
            BeltItemType.SHARE -> track?.let { shareTrack(it) }
            // The contact details come from the slide through HeroSlideManager; the option does
            // nothing when none is found.
            BeltItemType.CALL_US -> HeroSlideManager.getCallAction(slide)?.let { callUs(it) }
            BeltItemType.EMAIL_US -> HeroSlideManager.getEmailAction(slide)?.let { emailUs(it) }
            BeltItemType.TEXT_US -> HeroSlideManager.getSmsAction(slide)?.let { textUs(it) }
            BeltItemType.WHATS_APP -> whatsAppUs()
            BeltItemType.RECORD_MESSAGE -> recordMessage()
            // Only the track's WEB link is used; a track without one does nothing.
            BeltItemType.OPEN_WEBSITE -> track?.getLinkUrlForType(TrackType.LinkType.WEB)?.let { openWebsite(it) }
            // Opens the schedule at the current show's day and at the show's index within that
            // day's episodes. For example, if the show is the third episode of day 45, this calls
            // openSchedule(45, 2). indexOf gives -1 when the show is not in that list.
            BeltItemType.MORE_INFO -> ScheduleFeedRepo.getCurrentShow()?.let { show ->
                openSchedule(show.dayOfTheYear, ScheduleFeedRepo.getEpisodesForDay(show.dayOfTheYear).indexOf(show))
            }
            // Each stored option becomes an action that calls back into this method with the same
            // slide, so picking one runs its own branch here. The menu's title is the slide's
            // title.
            BeltItemType.MORE -> showOptions(ActionMetadata(slide?.title), moreOptions[slide].orEmpty().map { option ->
                ActionItem(option.name) { onHeroOption(option, slide) }
            })
            BeltItemType.LIKE -> {}
        }
    }

    /**
     * This class calls these hooks from its cell listeners, the row headers and onHeroOption; a
     * subclass decides where each one leads.
     */
    protected abstract fun openFeature(feature: Feature)
    protected abstract fun openStation(station: Station)
    protected abstract fun openStationLink(link: Station.Link, feature: Feature)
    protected abstract fun openYouTubeItem(item: YouTubeItem)
    protected abstract fun openProfile(profile: SocialProfile)
    protected abstract fun shareTrack(track: TrackType)
    protected abstract fun callUs(telephone: CallIntent)
    protected abstract fun emailUs(email: EmailIntent)
    protected abstract fun textUs(telephone: CallIntent)
    protected abstract fun whatsAppUs()
    protected abstract fun recordMessage()
    protected abstract fun openWebsite(url: String)
    protected abstract fun openHeroLink(url: String, title: String?)
    protected abstract fun openSchedule(day: Int, index: Int)
    protected abstract fun showOptions(metadata: ActionMetadata, actions: List<ActionItem>)
}
