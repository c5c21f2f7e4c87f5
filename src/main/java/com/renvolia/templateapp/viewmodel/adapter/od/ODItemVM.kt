package com.renvolia.templateapp.viewmodel.adapter.od

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import content.ContentModel
import playback.Player
import repository.AppRepository
import app.ChildViewModelLazy
import resolver.FeedTypeResolver
import theme.PrimaryColor
import auth.ConsentManager
import dates.format
import dates.parseDate
import base.BaseViewModel
import base.BaseViewModel.BaseView
import playback.ODPlayerVM
import downloads.ODDownloadManager
import downloads.DownloadItem

/**
 * View model on demand item
 */
class ODItemVM : BaseViewModel<ODItemVM.ODItemCallback>() {

    interface ODItemCallback : BaseView<ODItemVM> {
        fun onDownload(downloadItem: DownloadItem)
    }

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor

    lateinit var player: Player

    lateinit var downloadManager: ODDownloadManager

    private var layoutType: Startup.LayoutType? = null

    var odItem: ODItem? = null
        private set
    var title: String? = null
        private set
    var date: String? = null
        private set
    private var downloadItem: DownloadItem? = null

    val playerVM by ChildViewModelLazy(this, ODPlayerVM::class)

    private var loginState: MutableLiveData<Boolean>? = null

    /**
     * With no item bound, locked keeps its current value instead of being cleared.
     */
    private val loginObserver = Observer<Boolean> { loggedIn ->
        locked.setValue(odItem?.feature?.shouldLockForLoginState(loggedIn) ?: locked.value)
    }

    val locked: MutableLiveData<Boolean?> = MutableLiveData()

    var trackingId: Int? = null
        private set

    /**
     * Bind view model to od item (from [ODItem]), and playlist
     * This applies all params to the view model and sets up the tracking id
     * [Player] is also added to [ODPlayerVM]
     */
    fun bind(theme: Startup.LayoutType, odItem: ODItem, playlist: List<ODItem>) {
        layoutType = theme
        this.odItem = odItem

        // Date stays null when publishDate is missing or fails to parse; unlike news items the
        // pattern has no weekday.
        date = odItem.publishDate?.let { d ->
            d.parseDate()?.let { parsedDate ->
                parsedDate.format(pattern = "d MMM yyyy")
            }
        }
        // Title HTML is reduced to plain text; a missing title gives an empty string, never null.
        title = HtmlCompat.fromHtml(odItem.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

        // Lock is computed from the login state at bind time; loginObserver recomputes it from
        // each later login value.
        locked.setValue(odItem.feature.shouldLockForLoginState(ConsentManager.isLoggedIn()))
        loginState = ConsentManager.getLoginState()
        loginState?.observeForever(loginObserver)

        // trackingId is set only when station id, feature id and feed id are all present;
        // otherwise any earlier value is kept.
        AppRepository.getCurrentStation()?.stationId?.let { stationId ->
            odItem.feature.id?.let { featureId ->
                odItem.feed.id?.let { feedId ->
                    trackingId = FeedTypeResolver(stationId, featureId, feedId).resolve()
                }
            }
        }

        downloadItem = DownloadItem(
            odItem = odItem
        )

        // player and downloadManager are lateinit and must be assigned before bind, or reading
        // them throws UninitializedPropertyAccessException.
        playerVM.bind(
            odItem = odItem,
            playlist = playlist,
            player = player,
            downloadManager = downloadManager
        )

    }

    /**
     * On play item click - play the content item
     * If the od item is locked for the current login state, login is requested instead
     */
    fun play() {
        // Comparing with true treats an unbound item as unlocked, so playback is handed to
        // playerVM even before bind.
        if (odItem?.feature?.shouldLockForLoginState(ConsentManager.isLoggedIn()) == true) {
            ConsentManager.requestLogin(false)
        } else playerVM.play()
    }

    /**
     * On download item click - call interface to initiate download
     */
    fun requestDownload() {
        // Builds a new DownloadItem carrying downloadTitle as feedTitle on every request; nothing
        // happens without a bound item or an attached view.
        odItem?.let { i ->
            getView()?.onDownload(
                DownloadItem(
                    feedTitle = i.downloadTitle,
                    odItem = i
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        loginState?.removeObserver(loginObserver)
    }

    /**
     * Is player playing this od item
     * @param service content model to check
     */
    fun isPlayingService(service: ContentModel?): Boolean = playerVM.isPlayingService(service)

}
