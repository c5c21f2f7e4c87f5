/*
 * Home tab view model that wires the screen's navigation, hero section and feed item actions to
 * the attached view. `setup` stores the navigator, marks HOME2 as the current tab, registers
 * itself as listener of the hero child view model, picks the background colour, notifies the view
 * and then builds the feature state. Feed item events reach the inner `ActionHandler` through
 * `itemActions`, and hero events arrive through the `HomeHeroVM.Listener` overrides. Both either
 * navigate through `router` or forward to a `Callbacks` method on the view. `style` must be
 * assigned before `setup`, and `strings` before a track is shared.
 */
package com.renvolia.templateapp.viewmodel.fragment.home2

import analytics.StationAnalytics
import base.BaseViewModel
import base.FeatureState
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
import listeners.ItemActionListener
import actions.ActionMetadata
import actions.ActionItem
import navigation.Navigator
import navigation.ShareTaskFactory
import repository.AppRepository
import app.ChildViewModelLazy
import shared.SharedViewModel
import social.SocialProfile
import app.base.TransitionSource

class Home2FragmentVM :
  BaseViewModel<Home2FragmentVM.Callbacks>(),
  HomeHeroVM.Listener {

  /**
   * Implemented by the view; every call goes through `getView()?`, so it is skipped while no view
   * is attached.
   */
  interface Callbacks: BaseViewModel.BaseView<Home2FragmentVM> {
    fun share(shareTask: ShareTask)
    fun openLink(url: String, title: String?)
    fun showMetadata(metadata: ActionMetadata, currentActions: List<ActionItem>)
    fun showAlert(title: String?, message: String?, dismiss: String?, cancel: Boolean)
    fun callNumber(telephone: CallIntent)
    fun textNumber(telephone: CallIntent)
    fun openEmail(email: EmailIntent)
    fun openUrl(url: String)
    fun download(downloadRequest: DownloadRequest)
    fun openWhatsApp(whatsAppIntent: WhatsAppIntent)
    fun sendMessage(telephone: CallIntent, message: String)
    fun sendEmail(email: EmailIntent)
    fun sendEmails(emailAddresses: Array<String>)
    fun dialNumber(telephone: CallIntent)
  }

  /**
   * Assigned only in `setup`; until then every navigation call below is a silent no-op through the
   * safe call.
   */
  private var router: Navigator? = null

  /**
   * `lateinit`, so reading it in `onShareTrack` before assignment throws
   * `UninitializedPropertyAccessException`.
   */
  lateinit var strings: Languages.Language.Strings
  /**
   * Read in `setup`, so it must be assigned before `setup` is called.
   */
  lateinit var style: Styles.Style
  /**
   * Stays null until `setup` chooses it from `style` and the layout type.
   */
  var backgroundColor: String? = null
    private set
  lateinit var primaryColor: PrimaryColor
  /**
   * Set through `setDisposable`, usually from `ActionHandler.onDisposerCreated`, and disposed in
   * `destroy`.
   */
  private var disposable: Disposable? = null
  /**
   * Null until the end of `setup`, where it is filled from `StationAnalytics.features()`.
   */
  var featureState: FeatureState<List<Startup.Station.Feature>>? = null
    private set

  val sharedViewModel: SharedViewModel by ChildViewModelLazy(this, SharedViewModel::class)
  /**
   * Its first access is in `setup`, where it gets this view model as listener and is configured
   * for the HOME2 feature type.
   */
  val heroViewModel: HomeHeroVM by ChildViewModelLazy(this, HomeHeroVM::class)

  fun setup(layoutType: Startup.LayoutType?, navigator: Navigator?) {
    router = navigator

    router?.setCurrentTab(Navigator.Tab.HOME2, AppRepository.getHomeFeature())
    heroViewModel.setListener(this)
    heroViewModel.configure(Startup.FeatureType.HOME2)

    // Light styles on the card-based layouts use the card background colour
    backgroundColor = style.let {
      if (it.type == Styles.StyleType.LIGHT) {
        if (layoutType == Startup.LayoutType.THEME_TWO || layoutType == Startup.LayoutType.THEME_THREE) {
          it.cardThemeBackgroundColor
        } else {
          it.primaryBackgroundColor
        }
      } else {
        it.primaryBackgroundColor
      }
    }

    // Called after `backgroundColor` is chosen, so the view can read it here. `featureState` is
    // assigned only afterwards, so at this point it still holds its earlier value, null on first
    // setup.
    getView()?.onViewModelReady(this)

    featureState = FeatureState<List<Startup.Station.Feature>>().apply {
      update(
        StationAnalytics.features()
      )
    }

  }


  // Handles actions on the items shown in the home feed
  inner class ActionHandler: ItemActionListener {
    /**
     * WEB features open in the WEB_DETAIL tab; every other type lets the navigator pick the tab
     * from the feature.
     */
    override fun onFeatureClicked(feature: Startup.Station.Feature) {
      if (feature.type == Startup.FeatureType.WEB) {
        router?.openFeature(Navigator.Tab.WEB_DETAIL, feature)
      } else {
        router?.openFeature(feature = feature)
      }
    }

    override fun onChannelClicked(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
      router?.openChannel(
        Navigator.Tab.ON_DEMAND_CHANNELS,
        feature,
        channel
      )
    }

    override fun onOnDemandItemDetailClicked(odItem: ODItem) {
      router?.navigate(Navigator.Tab.ON_DEMAND_DETAIL, odItem.feature, data = odItem)
    }

    override fun onEpisodeClicked(item: Episode) {
      // `first()` throws `NoSuchElementException` when no SCHEDULE feature is configured.
      val scheduleFeature =
        AppRepository.getFeatures(Startup.FeatureType.SCHEDULE).first()
      // The episode's position is looked up in that day's list. For the third episode of day 45
      // the data becomes `Pair(45, 2)`, and `indexOf` gives -1 when the item is not in the list.
      val episodes = ScheduleFeedRepo.getEpisodesForDay(item.dayOfTheYear)

      router?.navigate(
        Navigator.Tab.SCHEDULE_DETAIL,
        scheduleFeature,
        data = Pair(
          item.dayOfTheYear,
          episodes.indexOf(item)
        )
      )
    }

    override fun onSocialProfileClicked(socialProfile: SocialProfile) {
      router?.profileOpener()?.openProfile(socialProfile.getUrl())
    }

    override fun onRefreshRequested() {}

    override fun onLinkClicked(link: Startup.Station.Link, feature: Startup.Station.Feature) {
      router?.navigate(Navigator.Tab.WEB, feature, data = link)
    }

    override fun onNewsItemClicked(item: NewsItem) {
      router?.navigate(Navigator.Tab.NEWS_ITEM_DETAIL, item.feature, item.feed, item)
    }

    override fun onYouTubeItemClicked(youTubeItem: YouTubeItem) {
      router?.navigate(
        Navigator.Tab.YOU_TUBE_ITEM_DETAIL,
        youTubeItem.feature,
        youTubeItem.feed,
        youTubeItem
      )
    }

    override fun onMetadataRequested(metadata: ActionMetadata, actions: List<ActionItem>) {
      getView()?.showMetadata(metadata, actions)
    }

    override fun onShareTrack(track: TrackType) {
      // A null share URL or a null share text is passed on as an empty string.
      val appURL = AppRepository.getShareUrl()
      getView()?.share(
        ShareTaskFactory.createTrackShare(
          strings.share_track_text ?: "",
          track.title,
          track.artist,
          AppRepository.getCurrentStation()?.name,
          AppRepository.trackShareSuffix(),
          appURL ?: ""
        )
      )
    }

    override fun onDisposerCreated(disposer: Disposable) {
      // Kept so that `destroy` can dispose it.
      setDisposable(disposer)
    }

    override fun onSocialItemClicked(socialItem: SocialItem, feature: Startup.Station.Feature) {
      router?.navigate(Navigator.Tab.WEB, feature, null, socialItem)
    }

    override fun onCallClicked(telephone: CallIntent) {
      getView()?.callNumber(telephone)
    }

    override fun onTextClicked(telephone: CallIntent) {
      getView()?.textNumber(telephone)
    }

    override fun onEmailClicked(email: EmailIntent) {
      getView()?.openEmail(email)
    }

    override fun onStationClicked(station: Startup.Station, transitionSource: TransitionSource?) {
      router?.navigate(
        Navigator.Tab.STATION_CHANGE,
        data = station.stationId,
        transitionSource = transitionSource
      )
    }

    override fun onUrlClicked(url: String) {
      getView()?.openUrl(url)
    }
  }

  /**
   * A single handler instance shared by every feed item; it reads `router` and the view at call
   * time, so it is usable before `setup` but does nothing until then.
   */
  val itemActions = ActionHandler()


  /**
   * HomeHeroVM.Listener
   */

  override fun onShare(shareTask: ShareTask) {
    getView()?.share(shareTask)
  }

  override fun onShowAlert(title: String?, message: String?, dismiss: String?, cancel: Boolean) {
    getView()?.showAlert(title, message, dismiss, cancel)
  }
  override fun onOpenUrl(url: String) {
    getView()?.openUrl(url)
  }

  override fun onDial(telephone: CallIntent) {
    getView()?.dialNumber(telephone)
  }

  override fun onSendEmail(email: EmailIntent) {
    getView()?.sendEmail(email)
  }

  override fun onOpenLink(link: String, title: String?) {
    getView()?.openLink(link,title)
  }

  override fun onDownload(downloadRequest: DownloadRequest) {
    getView()?.download(downloadRequest)
  }

  override fun onSendSms(telephone: CallIntent) {
    // A null telephone text from the repository is sent as an empty message.
    getView()?.sendMessage(
      telephone,
      AppRepository.getTelephoneText() ?: ""
    )
  }

  override fun onOpenWhatsApp() {
    // Nothing is shown when no WhatsApp number is available.
    AppRepository.getWhatsAppNumber()?.let { link->
      getView()?.openWhatsApp(WhatsAppIntent(link))
    }
  }

  override fun onShowMetadata(metadata: ActionMetadata, actions: List<ActionItem>) {
    getView()?.showMetadata(metadata, actions)
  }

  override fun onSendEmails() {
    // Passes the repository's contact email array to the view unchanged.
    getView()?.sendEmails(AppRepository.getContactEmails())
  }

  override fun onOpenOnDemand(odItem: ODItem) {
    router?.navigate(Navigator.Tab.ON_DEMAND, odItem.feature, odItem.feed, odItem)
  }

  fun setDisposable(disposable: Disposable) {
    this.disposable = disposable
  }

  override fun destroy() {
    // The parent teardown runs first, then the stored disposable is released and cleared, so a
    // second `destroy` does not dispose it again.
    super.destroy()
    disposable?.dispose()
    disposable = null
  }

  fun openSleepTimer() {
    // `first()` throws when no SLEEP_TIMER feature is configured.
    router?.openFeature(
      Navigator.Tab.SLEEP_TIMER,
      AppRepository.getFeatures(Startup.FeatureType.SLEEP_TIMER).first()
    )
  }

  override fun onScheduleSelected(day: Int, index: Int) {
    // Unlike `onEpisodeClicked`, a missing SCHEDULE feature is ignored here instead of throwing.
    // `day` and `index` are passed through as the same `Pair` shape the schedule detail screen
    // receives there.
    AppRepository.getFeatures(Startup.FeatureType.SCHEDULE).firstOrNull()?.let {
      router?.navigate(
        Navigator.Tab.SCHEDULE_DETAIL,
        it,
        data = Pair(
          day,
          index
        )
      )
    }

  }
}
