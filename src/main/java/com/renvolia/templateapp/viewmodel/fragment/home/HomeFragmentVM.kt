/*
 * Runs the home screen. init() does these steps in order: it wires the hero child view model to
 * this object as its listener, picks a background colour from the style and layout, and announces
 * the home page to the host. It then starts the shared view model, notifies the view, and binds
 * the station feature list. HomeItemListener turns taps on feature items into host navigation or
 * view calls. The HeroListener overrides do the same for hero callbacks. Every navigation goes
 * through host, which is null until init. As a result, such calls do nothing before init.
 */
package com.renvolia.templateapp.viewmodel.fragment.home

import actions.ActionItem
import actions.ActionMetadata
import analytics.StationAnalytics
import androidx.lifecycle.Observer
import base.BaseViewModel
import base.LiveDataBinding
import theme.PrimaryColor
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.view.HomeHeroVM
import disposables.Disposable
import downloads.DownloadRequest
import intents.CallIntent
import intents.EmailIntent
import intents.ShareTask
import intents.WhatsAppIntent
import listeners.FeatureItemListener
import navigation.NavigationHost
import navigation.Navigator
import navigation.createShareTrackTask
import repository.AppRepository
import app.ChildViewModelLazy
import shared.SharedViewModel
import shareddata.ApplicationSharedData
import social.SocialProfile
import app.base.TransitionSource

class HomeFragmentVM : BaseViewModel<HomeFragmentVM.HomeView>(), HomeHeroVM.HeroListener {

    interface HomeView : BaseViewModel.BaseView<HomeFragmentVM> {
        fun openLink(link: String, title: String?)
        fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>)
        fun shareTask(task: ShareTask)
        fun download(request: DownloadRequest)
        fun dial(telephone: CallIntent)
        fun emailAddress(email: EmailIntent)
        fun openUrl(url: String)
        fun sendEmail(email: EmailIntent)
        fun callNumber(telephone: CallIntent)
        fun openPhone(telephone: CallIntent)
        fun composeEmail(emailAddresses: Array<String>)
        fun openWhatsApp(intent: WhatsAppIntent)
        fun dialWithText(telephone: CallIntent, text: String?)
        fun openSocialShare(title: String?, subject: String?, text: String?, chooser: Boolean)
    }

    private var host: NavigationHost? = null
    private var layoutType: Startup.LayoutType? = null

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor
    var backgroundColor: String? = null
        private set

    /**
     * Both child view models come from ChildViewModelLazy with this view model as the parent
     * argument.
     */
    val heroVm by ChildViewModelLazy(this, HomeHeroVM::class)
    val sharedViewModel by ChildViewModelLazy(this, SharedViewModel::class)

    private var disposer: Disposable? = null

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        disposer?.dispose()
        disposer = null

        // Observers added with observeForever are not tied to a lifecycle, so this explicit
        // removal is what stops the feature callbacks.
        featuresObserver?.also { StationAnalytics.getFeatures().removeObserver(it) }
    }

    var features: LiveDataBinding<List<Startup.Station.Feature>>? = null
        private set
    private var featuresObserver: Observer<List<Startup.Station.Feature>>? = null

    fun init(type: Startup.LayoutType?, host: NavigationHost) {
        this.layoutType = type
        this.host = host
        heroVm.setListener(this)
        heroVm.setFeatureType(Startup.FeatureType.HOME)

        // Only a LIGHT style depends on the layout. LIGHT with THEME_TWO or THEME_THREE uses
        // cardThemeBackgroundColor. LIGHT with any other layout, including null, uses
        // primaryBackgroundColor. Any non-LIGHT style uses primaryBackgroundColor whatever the
        // layout.
        backgroundColor = if (style.type == Styles.StyleType.LIGHT) {
            when (type) {
                Startup.LayoutType.THEME_TWO, Startup.LayoutType.THEME_THREE -> {
                    style.cardThemeBackgroundColor
                }
                else -> {
                    style.primaryBackgroundColor
                }
            }
        } else {
            style.primaryBackgroundColor
        }

        host.onPageOpened(
            Navigator.Tab.HOME,
            AppRepository.getHomeFeature()
        )

        sharedViewModel.start(ApplicationSharedData)

        // The view is notified before features is assigned. A view that reads features during
        // onViewModelInitialised therefore sees the value from before this call, which is null on
        // the first init.
        view?.onViewModelInitialised(this)

        features = LiveDataBinding()
        features?.bind(StationAnalytics.getFeatures())
        // Rebind whenever the feature list changes
        featuresObserver = Observer<List<Startup.Station.Feature>> {
            features?.bind(StationAnalytics.getFeatures())
        }.also {
            StationAnalytics.getFeatures().observeForever(it)
        }
    }

    /**
     * An inner class, so its callbacks reach host, view and strings of the enclosing view model.
     */
    inner class HomeItemListener : FeatureItemListener {
        override fun onYouTubeItemSelected(youTubeItem: YouTubeItem) {
            host?.also {
                it.navigateToDetail(
                    Navigator.Tab.YOU_TUBE_ITEM_DETAIL,
                    youTubeItem.feature,
                    youTubeItem.feed,
                    youTubeItem
                )
            }
        }

        override fun onDisposerCreated(disposer: Disposable) {
            setDisposer(disposer)
        }

        override fun onShowActions(metadata: ActionMetadata, actions: List<ActionItem>) {
            view?.showMetadata(metadata, actions)
        }

        override fun onODItemDetailSelected(odItem: ODItem) {
            host?.also {
                it.navigateToDetail(
                    Navigator.Tab.ON_DEMAND_DETAIL,
                    odItem.feature,
                    data = odItem
                )
            }
        }

        override fun onNewsItemSelected(item: NewsItem) {
            host?.also {
                it.navigateToDetail(
                    Navigator.Tab.NEWS_ITEM_DETAIL,
                    item.feature,
                    item.feed,
                    item
                )
            }
        }

        override fun onChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
            host?.navigateToFeed(Navigator.Tab.ON_DEMAND, feature, channel)
        }

        override fun onListenLive() {
        }

        override fun onShareTrack(track: TrackType) {
            // Same share text as the favourites screen: a null share_track_text or a null date
            // becomes an empty string, and strings must already be assigned.
            track.run {
                val date = AppRepository.getCurrentDate()

                view?.shareTask(
                    createShareTrackTask(
                        strings.share_track_text ?: "",
                        title,
                        artist,
                        AppRepository.getCurrentStation()?.name,
                        AppRepository.getStationTwitter(),
                        date ?: ""
                    )
                )
            }
        }

        /**
         * WEB features open WEB_DETAIL. All other features pass only the feature, as a named
         * argument.
         */
        override fun onFeatureSelected(feature: Startup.Station.Feature) {
            if (feature.type == Startup.FeatureType.WEB) {
                host?.also {
                    it.navigateTo(
                        Navigator.Tab.WEB_DETAIL,
                        feature
                    )
                }
            } else {
                host?.also {
                    it.navigateTo(
                        feature = feature
                    )
                }
            }
        }

        override fun onUrlSelected(url: String) {
            view?.openUrl(url)
        }

        /**
         * The data pair is the day of the year and the item's position in that day's episodes. For
         * example, the third episode of day 120 gives 120 to 2. indexOf returns -1 if the item is
         * not found in that list. first() throws if there is no SCHEDULE feature.
         */
        override fun onEpisodeSelected(item: Episode) {
            val scheduleFeature = AppRepository
                .getFeatures(
                    Startup.FeatureType.SCHEDULE
                ).first()
            val episodes = ScheduleFeedRepo.getEpisodesForDay(item.dayOfTheYear)
            host?.also {
                it.navigateToDetail(
                    Navigator.Tab.SCHEDULE_DETAIL,
                    scheduleFeature,
                    data = item.dayOfTheYear to episodes.indexOf(item)
                )
            }
        }

        /**
         * Only the station id and the transition source are passed on; no feature is given.
         */
        override fun onStationSelected(station: Startup.Station, transitionSource: TransitionSource?) {
            host?.also {
                it.navigateToDetail(
                    Navigator.Tab.STATION_CHANGE,
                    data = station.stationId,
                    transitionSource = transitionSource
                )
            }
        }

        override fun onSocialProfileSelected(socialProfile: SocialProfile) {
            // The URL is computed even when host is null. When getUrlOpener returns null, nothing
            // is opened.
            val url = socialProfile.getUrl()
            host?.also {
                it.getUrlOpener()?.open(url)
            }
        }

        /**
         * Social items and station links below both open Tab.WEB with the given feature. Only the
         * payload differs: here it is passed positionally with a null feed, and below it is the
         * named data argument.
         */
        override fun onSocialItemSelected(socialItem: SocialItem, feature: Startup.Station.Feature) {
            host?.also {
                it.navigateToDetail(
                    Navigator.Tab.WEB,
                    feature,
                    null,
                    socialItem
                )
            }
        }

        override fun onStationLinkSelected(link: Startup.Station.Link, feature: Startup.Station.Feature) {
            host?.also {
                it.navigateToDetail(
                    Navigator.Tab.WEB,
                    feature,
                    data = link
                )
            }
        }

        override fun onEmailAddress(email: EmailIntent) {
            view?.emailAddress(email)
        }

        override fun onCallNumber(telephone: CallIntent) {
            view?.callNumber(telephone)
        }

        override fun onDial(telephone: CallIntent) {
            view?.dial(telephone)
        }
    }

    val listener = HomeItemListener()

    override fun onSocialShare(title: String?, subject: String?, text: String?, chooser: Boolean) {
        view?.openSocialShare(title, subject, text, chooser)
    }

    override fun onLinkSelected(link: String, title: String?) {
        view?.openLink(link, title)
    }

    override fun onDownload(downloadRequest: DownloadRequest) {
        view?.download(downloadRequest)
    }

    override fun onOpenUrl(url: String) {
        view?.openUrl(url)
    }

    /**
     * Hero on-demand items open the ON_DEMAND tab with their feed. The listener's
     * onODItemDetailSelected instead opens ON_DEMAND_DETAIL without a feed.
     */
    override fun onODItemSelected(odItem: ODItem) {
        host
            ?.also {
                it.navigateToDetail(
                    Navigator.Tab.ON_DEMAND,
                    odItem.feature,
                    odItem.feed,
                    odItem
                )
            }
    }

    override fun onSendEmail(email: EmailIntent) {
        view?.sendEmail(email)
    }

    override fun onDialWithText(telephone: CallIntent) {
        // A null telephone text is replaced with an empty string before it reaches the view.
        view?.dialWithText(telephone, AppRepository.getTelephoneText() ?: "")
    }

    override fun onComposeEmail() {
        view?.composeEmail(AppRepository.getContactEmails())
    }

    override fun onWhatsApp() {
        // With no WhatsApp number, the view is not called at all.
        AppRepository.getWhatsAppNumber()?.also { target ->
            view?.openWhatsApp(WhatsAppIntent(target))
        }
    }

    override fun onOpenPhone(telephone: CallIntent) {
        view?.openPhone(telephone)
    }

    /**
     * first() throws NoSuchElementException if there is no SLEEP_TIMER feature. The feature is
     * looked up only when host is set.
     */
    fun startSleepTimer() {
        host
            ?.also {
                it.navigateTo(
                    Navigator.Tab.SLEEP_TIMER,
                    AppRepository
                        .getFeatures(
                            Startup.FeatureType.SLEEP_TIMER
                        ).first()
                )
            }
    }

    override fun onShowMetadata(metadata: ActionMetadata, actions: List<ActionItem>) {
        view?.showMetadata(metadata, actions)
    }

    override fun onShare(shareTask: ShareTask) {
        view?.shareTask(shareTask)
    }

    /**
     * Uses firstOrNull, so a missing SCHEDULE feature makes this a no-op rather than an exception.
     * For example, day 45 and index 0 navigate with 45 to 0.
     */
    override fun onScheduleSelected(day: Int, index: Int) {
        val scheduleFeature = AppRepository
            .getFeatures(
                Startup.FeatureType.SCHEDULE
            ).firstOrNull()
        scheduleFeature?.also {
            host?.also { navigationHost ->
                navigationHost.navigateToDetail(
                    Navigator.Tab.SCHEDULE_DETAIL,
                    it,
                    data = day to index
                )
            }
        }
    }

    /**
     * Replaces the held disposable. The previous one is not disposed here. Passing null clears the
     * reference, so onViewDestroyed then has nothing to dispose.
     */
    fun setDisposer(disposer: Disposable?) {
        this@HomeFragmentVM.disposer = disposer
    }

}
