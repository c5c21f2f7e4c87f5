/*
 * Backs the navigation drawer. strings and style must be set before initialize, because they are
 * lateinit and read there and on every login change. initialize derives colors, icons and titles,
 * registers with Alarm, builds the menu, sets up the station switcher and subscribes to the
 * consent manager's login state. Each login change rebuilds the menu and re-runs the switcher
 * update. Alarm callbacks push the enabled flag into both alarmEnabled and the alarm menu item.
 * Menu selections go to the PageIndexer, and stations picked in the child StationSwitcherVM are
 * passed on to the view.
 */
package com.renvolia.templateapp.viewmodel.view

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import navigation.Navigator
import navigation.PageIndexer
import app.base.TransitionSource
import com.renvolia.framework.alarm.Alarm
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import repository.AppRepository
import app.ChildViewModelLazy
import resolver.AlarmDisabledIcon
import resolver.AlarmEnabledIcon
import resolver.FeatureMenuIcon
import resolver.HeaderColor
import resolver.StationIcon
import alarm.AlarmInfo
import alarm.AlarmListener
import menu.MenuItem
import theme.PrimaryColor
import listeners.MenuListener
import disposables.Disposable
import auth.ConsentManager
import colors.ColorParser
import base.BaseViewModel
import alarm.AlarmRepository
import util.Numbers

/**
 * A ViewModel for the Menu (Drawer)
 */
class DrawerVM : BaseViewModel<DrawerVM.DrawerView>(), StationSwitcherVM.StationSwitcherListener, AlarmListener {

    private var disposable: Disposable? = null

    internal lateinit var strings: Languages.Language.Strings
    internal lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor

    /**
     * Seeded from the current alarm in initialize, then updated by each onAlarmSet or
     * onAlarmCanceled callback.
     */
    internal val alarmEnabled = MutableLiveData<Boolean>()

    internal val noStations = MutableLiveData<Boolean>()

    /**
     * Reads true until initialize takes the repository's login state; the login observer updates
     * it after that.
     */
    internal var loggedIn = true
        private set

    internal var backgroundColor: String? = null
        private set

    internal var secondaryBackgroundColor: String? = null
        private set

    internal var appName: String? = null
        private set

    internal var stationIconId: Int? = null
        private set

    internal var menuIconColor: Int? = null
        private set

    internal var gradientColors: IntArray? = null
        private set

    internal var headerColor: Int? = null
        private set

    internal var accountName: String? = null
        private set

    internal var iconId: Int? = null
        private set

    internal var subtitle: String? = null
        private set

    internal var secondaryIconId: Int? = null
        private set

    internal var title: String? = null
        private set

    internal var pageIndexer: PageIndexer? = null
        private set

    interface DrawerView : BaseView<DrawerVM> {
        fun onCloseMenu()
        fun onStationSelected(
            stationItem: Startup.Station,
            transitionSource: TransitionSource?
        )
    }

    internal val stationSwitcherVisible = MutableLiveData<Boolean>(true)

    // initialization fields
    private var layoutType: Startup.LayoutType? = null

    /**
     * The LiveData the current login observer is registered on. It is kept so a later initialize
     * or onCleared can remove that observer.
     */
    private var loggedInSource: MutableLiveData<Boolean>? = null
    private lateinit var loggedInObserver: Observer<Boolean>
    /**
     * Every login-state change keeps the new state, rebuilds the menu for it and re-evaluates
     * station switcher visibility and reloads it.
     */
    private fun onLoggedInChanged(loggedIn: Boolean) {
        this.loggedIn = loggedIn
        buildMenu()
        updateStationSwitcher(strings, style)
    }

    internal val menuItems = MutableLiveData<ArrayList<MenuItem>>()
    /**
     * Holds the last ALARM item built by buildMenu, so alarm callbacks can flip its enabled flag.
     */
    private var alarmMenuItem: MenuItem? = null
    private fun buildMenu() {
        val items = ArrayList<MenuItem>()
        // A feature gets a menu entry only if it has a type, showOnMenu is set, and its type is
        // neither STATIONS nor MGS.
        for (feature in AppRepository.allFeatures().toMutableList()) {
            val shouldShow = feature.type != null
                    && feature.showOnMenu
                    && feature.type != Startup.FeatureType.STATIONS
                    && feature.type != Startup.FeatureType.MGS
            if (shouldShow) {
                // Alarm entries carry a disabled and an enabled icon, plus an enabled LiveData
                // seeded from the current alarm.
                val item = if (feature.type == Startup.FeatureType.ALARM) {
                    val alarm = AlarmRepository.currentAlarm()
                    MenuItem(
                        id = feature.id,
                        feature = feature,
                        title = feature.title,
                        iconUrl = feature.menuAlarmDisabledIconUrl,
                        iconId = AlarmDisabledIcon().resolve(),
                        iconUrlEnabled = feature.menuAlarmEnabledIconUrl,
                        iconIdEnabled = AlarmEnabledIcon().resolve(),
                        enabled = MutableLiveData(alarm.isEnabled())
                    )
                        .apply { alarmMenuItem = this }
                } else {
                    MenuItem(
                        id = feature.id,
                        feature = feature,
                        title = feature.title,
                        iconUrl = feature.menuImageUrl,
                        iconId = feature.id?.let { FeatureMenuIcon(it).resolve() }
                    )
                }
                // Skip items that are hidden while signed in
                if (AppRepository.isLoggedIn() && !feature.shouldShowForLoginState(true)) {
                    continue
                }
                items.add(item)
            }
        }
        // The whole list replaces the earlier one in one setValue, which LiveData allows only on
        // the main thread.
        menuItems.value = items
    }

    val menuListener: MenuListener = object : MenuListener {
        override fun onDisposableCreated(disposer: Disposable) {
            disposable = disposer
        }

        override fun onMenuItemSelected(menuItem: MenuItem) {
            // A web feature with a single link opens that link directly
            if (menuItem.feature.type == Startup.FeatureType.WEB) {
                // linkCount is null when the item has no id. When Numbers.isEqual matches the
                // count to 1, the feature opens straight in WEB_DETAIL; otherwise it falls through
                // to the feature's own page like any other entry.
                val linkCount = menuItem.id?.let { AppRepository.getLinks(it) }?.size
                if (Numbers.isEqual(linkCount, 1)) {
                    pageIndexer?.navigateTo(Navigator.Tab.WEB_DETAIL, menuItem.feature, item = null)
                    return
                }
            }
            pageIndexer?.navigateTo(feature = menuItem.feature, item = null)
        }
    }

    override fun onStationSelected(
        station: Startup.Station,
        transition: TransitionSource?
    ) {
        getView()?.onStationSelected(station, transition)
    }

    /**
     * Alarm callbacks stop after detach, and a later initialize registers again. The login
     * observer stays until onCleared or the next initialize.
     */
    override fun onDetach() {
        super.onDetach()
        disposable?.dispose()
        disposable = null
        Alarm.removeViewModel(this)
    }

    /**
     * Initialize the drawer state
     *
     * @param layoutType the layout type
     * @param pageIndexer the PageIndexer
     */
    internal fun initialize(
        layoutType: Startup.LayoutType,
        pageIndexer: PageIndexer
    ) {
        this.layoutType = layoutType
        this.pageIndexer = pageIndexer

        // A snapshot of the login state; the observer registered at the end of initialize keeps it
        // current.
        loggedIn = AppRepository.isLoggedIn()

        menuIconColor = style.menuIconColor?.let { ColorParser.parse(it) }
        accountName = AppRepository.accountName()
        headerColor = HeaderColor().resolve()

        //title and subtitle
        title = AppRepository.appTitle()
        secondaryIconId = AlarmEnabledIcon().resolve()
        subtitle = AppRepository.subtitle()

        iconId = AlarmDisabledIcon().resolve()
        // Dark styles and the THEME_ONE layout use the primary background, and everything else
        // uses the secondary one. For example, a light style with another layout gets
        // secondaryBackgroundColor.
        backgroundColor = if (style.type == Styles.StyleType.DARK || layoutType == Startup.LayoutType.THEME_ONE) {
            style.primaryBackgroundColor
        } else {
            style.secondaryBackgroundColor
        }

        // Mirrors the choice above: no secondary color for THEME_ONE, the secondary color for dark
        // styles, and the primary color otherwise, so light styles swap the two.
        secondaryBackgroundColor = when {
            layoutType == Startup.LayoutType.THEME_ONE -> null
            style.type == Styles.StyleType.DARK -> style.secondaryBackgroundColor
            else -> style.primaryBackgroundColor
        }

        appName = AppRepository.getAppName()

        //station
        stationIconId = AppRepository.getCurrentStation()?.stationId?.let { StationIcon(it).resolve() }

        //gradient
        gradientColors = if (style.type == Styles.StyleType.DARK) {
            // Four ARGB stops whose alpha rises from transparent to opaque black. 0x90000000 is
            // too large for an Int literal, so it is a Long and needs toInt().
            intArrayOf(
                0x00000000,
                0x45000000,
                0x90000000.toInt(),
                Color.BLACK
            )
        } else {
            // Color.WHITE - 0xFF000000.toInt() clears the alpha byte and gives 0x00FFFFFF.
            // Color.WHITE - 0x55000000 gives 0xAAFFFFFF. So the alpha steps 0x00, 0x55, 0xAA, 0xFF
            // over white.
            intArrayOf(
                Color.WHITE - 0xFF000000.toInt(),
                0x55FFFFFF,
                Color.WHITE - 0x55000000,
                Color.WHITE
            )
        }

        //alarm
        alarmEnabled.value = AlarmRepository.currentAlarm().isEnabled()

        noStations.value = AppRepository.getFeatures(Startup.FeatureType.STATIONS).firstOrNull() == null

        // Paired with removeViewModel in onDetach and onCleared.
        Alarm.addViewModel(this)

        //menu
        buildMenu()

        //station switcher
        updateStationSwitcher(strings, style)

        //observe logged in state for changes, in place of the observer of an earlier initialize
        loggedInSource?.removeObserver(loggedInObserver)
        // A new observer is made on each call. The removal just before this uses the old observer,
        // which always exists when loggedInSource is non-null, because the source is stored only
        // after the observer.
        loggedInObserver = Observer(::onLoggedInChanged)
        ConsentManager.getLoginState().also {
            // observeForever ties the observer to no lifecycle, so it stays active until removed
            // by hand, as onCleared does.
            it.observeForever(loggedInObserver)
            loggedInSource = it
        }
    }

    val stationSwitcher: StationSwitcherVM by ChildViewModelLazy(this, StationSwitcherVM::class)

    private fun updateStationSwitcher(
        strings: Languages.Language.Strings,
        style: Styles.Style
    ) {
        val features = AppRepository.getFeatures(Startup.FeatureType.STATIONS)
        val feature = features.firstOrNull()
        // Hidden when the stations feature exists with showOnMenu false, or when no feature passes
        // the current consent options. A missing stations feature on its own leaves the switcher
        // visible.
        stationSwitcherVisible.value = !(feature?.showOnMenu == false
                || AppRepository.featuresWithConsent(ConsentManager.options()).isEmpty())

        // Only a visible switcher gets the listener and is loaded, with the first STATIONS feature
        // (possibly null) and all stations.
        if (stationSwitcherVisible.value == true) {
            stationSwitcher.setListener(this)
            stationSwitcher.load(
                strings,
                style,
                feature,
                stations = AppRepository.stations()
            )
        }
    }

    /**
     * Close the menu
     */
    fun closeMenu() {
        getView()?.onCloseMenu()
    }

    /**
     * Go to the alarm page
     */
    fun openAlarm() {
        pageIndexer?.let {
            it.navigateToFeature(
                feature = Startup.Station.Feature().also { it.type = Startup.FeatureType.ALARM }
            )
        }
    }

    /**
     * Go to the settings page
     */
    fun openSettings() {
        pageIndexer?.let {
            it.navigateToFeature(
                feature = Startup.Station.Feature().also { it.type = Startup.FeatureType.SETTINGS }
            )
        }
    }

    /** bind to the single alarm which can be enabled
     */
    override fun onAlarmCanceled(canceledAlarm: AlarmInfo) {
        // Uses the canceled alarm's own isEnabled value instead of assuming false.
        alarmEnabled.value = canceledAlarm.isEnabled()
        alarmMenuItem?.enabled?.value = canceledAlarm.isEnabled()
    }

    override fun onAlarmSet(alarm: AlarmInfo) {
        alarmEnabled.value = alarm.isEnabled()
        alarmMenuItem?.enabled?.value = alarm.isEnabled()
    }

    /**
     * Repeats the detach cleanup and also removes the login observer registered with
     * observeForever.
     */
    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
        Alarm.removeViewModel(this)
        loggedInSource?.removeObserver(loggedInObserver)
    }
}
