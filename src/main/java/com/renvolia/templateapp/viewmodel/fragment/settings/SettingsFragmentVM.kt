/*
 * Backs the settings screen: initialize reads feature flags and notification, consent and station
 * state from the app repositories into LiveData fields for the view, and the other methods turn
 * user actions into navigation, repository writes or session resets. The view gets its prompts
 * through SettingsCallbacks, and a Navigator, when one is given, handles screen changes.
 * initialize must run before observeConsent, because it replaces consentState, and strings and
 * player must be assigned first, because the station text and playback code read them. Listeners
 * attached to RecentStations and consentState stay registered until onCleared removes them.
 */
package com.renvolia.templateapp.viewmodel.fragment.settings

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import navigation.Navigator
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.model.notification.NotificationRepo
import build.BuildVariant
import playback.PlaybackStates
import playback.Player
import repository.AppRepository
import stations.RecentStations
import disposables.DisposableBag
import theme.PrimaryColor
import consent.CmpConsent
import auth.ConsentManager
import environment.AppEnvironment
import cache.CacheManager
import analytics.Analytics
import cmp.CmpSdk
import provider.CmpProvider
import base.BaseViewModel
import logging.Logger

class SettingsFragmentVM : BaseViewModel<SettingsFragmentVM.SettingsCallbacks>() {

    //region properties
    // -----------------------------------------------------------------------------------------------------------------
    lateinit var style: Styles.Style
    /**
     * Must be assigned before initialize, which builds the default station text from it.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor

    /**
     * Read when stopping playback and when choosing a station to play, and reading it before it is
     * assigned throws.
     */
    lateinit var player: Player

    val accountEnabled = MutableLiveData<Boolean>()
    val subscriptionActive = MutableLiveData<Boolean>()
    val pushTopicsEnabled = MutableLiveData<Boolean>()
    val pushEnabled = MutableLiveData<Boolean>()
    val optionalFeatureEnabled = MutableLiveData<Boolean>()
    val pushTopicsScreenVisible = MutableLiveData<Boolean>()
    val adsEnabled = MutableLiveData<Boolean>()
    val offlineEnabled = MutableLiveData<Boolean>()
    val profileAvailable = MutableLiveData<Boolean>()
    val cmpPreferenceVisible = MutableLiveData<Boolean>()
    /**
     * True only when the running app's package name equals the literal checked in initialize.
     */
    val aimRadioPackage = MutableLiveData<Boolean>()
    val privacyOptionsAvailable = MutableLiveData<Boolean>()
    val cmpEnabled = MutableLiveData<Boolean>()
    var surveyVisible = MutableLiveData<Boolean>()
        private set
    var notificationsOn = MutableLiveData<Boolean>()
        private set
    /**
     * Replaced in initialize by a LiveData from CmpConsent or ConsentManager, so anything that
     * observes it must attach afterwards.
     */
    var consentState = MutableLiveData<Boolean>()
        private set
    /**
     * observeConsent replaces this with an observer that calls onLoginStateChanged, and onCleared
     * removes whichever observer is stored here.
     */
    private var consentObserver: Observer<Boolean> = Observer { consent -> onConsentChanged(consent) }
    /**
     * Set when the default station needs a login after consent turns false, and reset by
     * playDefaultStation.
     */
    var loginPending: Boolean = false
        private set

    private var placeholderFlag: MutableLiveData<Boolean> =
        MutableLiveData()

    val areaTitle = MutableLiveData<String>()
    val pushTopicsTitle = MutableLiveData<String>()
    val defaultStationText = MutableLiveData<String>()

    /**
     * Null when initialize receives none, which makes every open method a no-op.
     */
    private var navigator: Navigator? = null

    private val disposables = DisposableBag()

    //endregion

    //region callback interface
    // -----------------------------------------------------------------------------------------------------------------
    interface SettingsCallbacks : BaseViewModel.BaseView<SettingsFragmentVM> {
        fun onSessionCleared()
        fun showMessage(message: String)
        fun showConfirmDialog(
            title: String,
            text: String,
            ok: String,
            cancel: String,
            callback: (Boolean) -> Unit,
        )

        fun showError(message: String)
        fun playStation(stationId: String, playing: Boolean)
    }
    // -----------------------------------------------------------------------------------------------------------------
    //endregion

    //region lifecycle / public methods
    // -----------------------------------------------------------------------------------------------------------------
    private val stationObserver: Observer<Startup.Station> = Observer {
        onStationChanged(it)
    }
    // -----------------------------------------------------------------------------------------------------------------
    fun initialize(navigator: Navigator?) {
        this.navigator = navigator
        navigator?.let {
            it.openTab(
                Navigator.Tab.SETTINGS
            )
        }

        // Compares against a fixed package name, and a missing environment or context gives false.
        aimRadioPackage.value = AppEnvironment.current()?.context?.packageName == "com.renvolia.aimradio"

        // The profile entry shows when either the consent feature or the profile feature is on.
        val showProfile =
            AppRepository.isConsentFeatureEnabled() || AppRepository.isProfileFeatureEnabled()
        profileAvailable.value = showProfile

        val showCmpPreference =
            AppRepository.isProfileFeatureEnabled() && ConsentManager.isConsentRequired()

        cmpPreferenceVisible.value = showCmpPreference

        optionalFeatureEnabled.value = AppRepository.isOptionalFeatureEnabled()

        areaTitle.value = AppRepository.areaConfig?.title

        // Needs the config flag to be exactly true and at least one known topic, so a null
        // pushNotification config or a null or empty topic list gives false.
        pushTopicsScreenVisible.value =
            AppRepository.pushNotification?.displayPushTopicsScreen == true && NotificationRepo.topics
                .isNullOrEmpty().not()
        pushTopicsTitle.value = AppRepository.pushNotification?.pushTopicsScreenTitle

        // Chooses the consent source on each initialize: the state created by CmpConsent when the
        // consent feature is on, and ConsentManager's LiveData otherwise.
        consentState = if (AppRepository.isConsentFeatureEnabled()) {
            CmpConsent.createConsentState()

        } else ConsentManager.consentLiveData()


        surveyVisible.value = AppRepository.isSurveyVisible()
        subscriptionActive.value = AppRepository.isSubscriptionActive()
        accountEnabled.value = AppRepository.isAccountEnabled()
        pushEnabled.value = NotificationRepo.isPushEnabled()
        pushTopicsEnabled.value = NotificationRepo.isPushTopicsEnabled()
        privacyOptionsAvailable.value =
            (AppRepository.hasPrivacyPolicy() && AppRepository.hasPrivacyOptions())

        updateDefaultStationText()
        RecentStations.addListener(stationObserver)

        // True only for a configured CMP of one of the two listed types whose SDK reports
        // INITIALISED, and a missing CMP config gives false.
        cmpEnabled.value =
            AppRepository.cmp().let {
                it != null && (it.type == Startup.CMPType.DIDOMI || it.type == Startup.CMPType.SOURCEPOINT)
            } && CmpSdk.status() == CmpProvider.CmpStatus.INITIALISED

        adsEnabled.value = AppRepository.isAdsEnabled()
        offlineEnabled.value = AppRepository.isOfflineEnabled()

        // Takes a snapshot of consentState at this moment, because nothing else in this class
        // updates notificationsOn when consent later changes.
        notificationsOn.value = if (AppRepository.isNotificationsAvailable())
            consentState.value == true
        else
            false

        // Signals the view once all the fields above have been filled.
        view?.onModelChanged(this)
    }
    // -----------------------------------------------------------------------------------------------------------------
    private fun stopPlaybackAndNotify() {
        // ConsentManager is cleared in both branches, but playback stops and the view hears of the
        // cleared session only for a logged-in user.
        if (AppRepository.isLoggedIn()) {
            ConsentManager.clear()
            player.stop()
            view?.onSessionCleared()
        } else {
            ConsentManager.clear()
        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    private fun onStationChanged(station: Startup.Station) {
        updateDefaultStationText()
    }
    // -----------------------------------------------------------------------------------------------------------------
    private fun updateDefaultStationText() {
        // For example, a current station named Jazz gives the settings label followed by (Jazz),
        // and when there is no current station the label ends in empty parentheses.
        defaultStationText.value =
            strings.settings_menu_change_default_station + " (${RecentStations.currentStation()?.name ?: ""})"
    }
    // -----------------------------------------------------------------------------------------------------------------
    fun logout() {
        // Preferences are wiped with commit, which writes synchronously, so they are already empty
        // when the caches and repositories below are cleared and refreshed.
        AppEnvironment.current()?.preferences()?.edit()?.apply {
            clear()
            commit()
        }
        CacheManager.clear()
        AppRepository.clearCache()
        AppRepository.refresh()
        NotificationRepo.clearAll()
        NotificationRepo.clearTopics()
        Analytics().reset()
        ConsentManager.clear()
        CmpConsent.reset()
        // The view is told last, after the stored preferences, caches, notifications, analytics
        // and consent state have all been reset.
        view?.onSessionCleared()
    }

    fun openAreaSettings() {
        navigator?.apply {
            openScreen(
                Navigator.Tab.AREA_SETTINGS,
            )
        }
    }

    fun setAdsEnabled(enabled: Boolean) =
        AppRepository.setAdsEnabled(enabled)

    fun openCmpPreferences() {
        navigator?.apply {
            openScreen(
                Navigator.Tab.CMP_PREFERENCES,
            )
        }
    }

    fun openCategorySettings() {
        navigator?.apply {
            openScreen(
                Navigator.Tab.CATEGORY_SETTINGS
            )
        }
    }

    fun openDefaultStationSettings() {
        navigator?.apply {
            openScreen(
                Navigator.Tab.DEFAULT_STATION_SETTINGS,
            )
        }
    }

    fun showDeleteAccountDialog() {
        // Null strings become empty text, the account is deleted only if the user confirms, and
        // the outcome goes to onDeleteAccountResult.
        view?.showConfirmDialog(
            strings.account_delete_alert_title ?: "",
            strings.account_delete_alert_text ?: "",
            strings.ok ?: "",
            strings.cancel ?: ""
        ) { result ->
            if (result) {
                ConsentManager.deleteAccount {
                    onDeleteAccountResult(it)
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    fun observeConsent() {
        // Replaces the stored observer so that onCleared removes this exact instance, because
        // observeForever has no lifecycle owner and the observer would otherwise outlive this
        // model.
        consentObserver = Observer { consent ->
            onLoginStateChanged(consent)
        }
        consentState.observeForever(consentObserver)

        // Acts on the value present at call time. A true value resets CmpConsent and notifies the
        // view when the consent feature is on, and otherwise goes through stopPlaybackAndNotify.
        // Any other value, including null, clears the consent flag.
        if (consentState.value == true) {
            if (AppRepository.isConsentFeatureEnabled()) {
                CmpConsent.reset()
                view?.onSessionCleared()
            } else stopPlaybackAndNotify()
        } else clearConsentFlag()
    }
    // -----------------------------------------------------------------------------------------------------------------
    private fun onLoginStateChanged(state: Boolean) {
        // Runs on every consentState change after observeConsent, and nothing happens when the
        // default station matches none of the visibility cases below.
        if (state) {
            val defaultStation = AppRepository.defaultStation()
            if (defaultStation?.loginStationVisibility == Startup.LoginFeatureVisibility.WHEN_LOGGED_OUT) {
                // Play the first station that is not limited to logged out users
                AppRepository.stations().firstOrNull {
                    it.loginStationVisibility != Startup.LoginFeatureVisibility.WHEN_LOGGED_OUT
                }?.stationId?.let {
                    // Reached only when a qualifying station with a non-null id exists; otherwise
                    // nothing plays.
                    view?.playStation(it, PlaybackStates.from(player.playbackState))
                }
            }
        } else {
            val defaultStation = AppRepository.defaultStation()
            if (defaultStation?.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED || AppRepository.defaultStation()?.loginStationVisibility == Startup.LoginFeatureVisibility.WHEN_LOGGED_IN) {
                // The default station needs a login: mark it as pending and clear the flag
                loginPending = true
                clearConsentFlag()
            }
        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    private fun onDeleteAccountResult(result: Pair<Boolean, Any?>) {
        // The first element reports success, and the second is ignored here.
        if (!result.first)
            view?.showMessage(strings.error_deleting_account ?: "")
        else {
            view?.showMessage(strings.account_deleted ?: "")
            // After a successful deletion, consent is cleared, and for a logged-in user playback
            // also stops and the session-cleared callback fires.
            stopPlaybackAndNotify()
        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    fun setPushEnabled(enabled: Boolean) =
        NotificationRepo.setPushEnabled(enabled)
    // -----------------------------------------------------------------------------------------------------------------
    fun refreshPushTopicsIfDebug(view: View): Boolean = when {
        (BuildVariant.forContext(view.context).name == "dev") -> true
        (BuildVariant.forContext(view.context).name == "debug") -> true
        else -> false
    }.apply {
        // The return inside apply leaves the whole function. The result is false for other build
        // variants or when push is off, and it is true, from the when, only after a topic refresh
        // has been started in a dev or debug build.
        if (!this) return false
        if (NotificationRepo.isPushEnabled()) {
            // The callback sends a message to the view and a throwable to the logger, and either
            // one may be null.
            NotificationRepo.refreshTopics { error, throwable ->
                error?.let { this@SettingsFragmentVM.view?.showError(it) }
                throwable?.let { Logger.error(this@SettingsFragmentVM, it) }
            }
        } else return false
    }
    // -----------------------------------------------------------------------------------------------------------------
    fun openPrivacy() {
        navigator?.apply {
            openWeb(
                Navigator.Tab.WEB,
                Startup.Station.Feature().apply {
                    this.type = Startup.FeatureType.PRIVACY
                    this.title = strings.settings_menu_option_privacy
                },
                url = AppRepository.privacyUrl(),
            )
        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    fun openTerms() {
        navigator?.apply {
            openWeb(
                Navigator.Tab.WEB,
                Startup.Station.Feature().apply {
                    this.type = Startup.FeatureType.TERMS
                    this.title = strings.settings_menu_option_terms
                },
                url = AppRepository.termsUrl(),
            )
        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    fun setOfflineEnabled(enabled: Boolean) =
        AppRepository.setOfflineEnabled(enabled)
    // -----------------------------------------------------------------------------------------------------------------
    fun openUserProfile() {
        navigator?.apply {
            openWeb(
                Navigator.Tab.WEB,
                Startup.Station.Feature().apply {
                    this.type = Startup.FeatureType.WEB
                    this.title = strings.settings_menu_user_profile
                },
                url = AppRepository.profileUrl(),
            )
        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    fun playDefaultStation() {
        // Cleared before a station is chosen, so the flag is reset even when no station ends up
        // playing.
        loginPending = false
        RecentStations.currentStation()?.apply {
            // A current station that needs a login is swapped for the first station that is
            // neither LOCKED nor WHEN_LOGGED_IN. Otherwise the current station itself is played,
            // and with no current station nothing happens.
            if (this.loginStationVisibility == Startup.LoginFeatureVisibility.LOCKED || this.loginStationVisibility == Startup.LoginFeatureVisibility.WHEN_LOGGED_IN)
                AppRepository.stations().firstOrNull {
                    it.loginStationVisibility != Startup.LoginFeatureVisibility.LOCKED && it.loginStationVisibility != Startup.LoginFeatureVisibility.WHEN_LOGGED_IN
                }?.stationId?.let {
                    view?.playStation(it, PlaybackStates.from(player.playbackState))
                }
            else {
                this.stationId?.let {
                    view?.playStation(it, PlaybackStates.from(player.playbackState))
                }
            }
        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    override fun onCleared() {
        // Detaches the station listener added in initialize and the consent observer stored by
        // observeConsent, removing the observer from the consentState instance that is current at
        // this point.
        super.onCleared()
        RecentStations.removeListener(stationObserver)
        consentState.removeObserver(consentObserver)
    }
    // -----------------------------------------------------------------------------------------------------------------
    private fun clearConsentFlag() {
        ConsentManager.setConsentFlag(false)
    }
    // -----------------------------------------------------------------------------------------------------------------
    private fun onConsentChanged(consent: Boolean) {
    }
    // -----------------------------------------------------------------------------------------------------------------
    //endregion

    companion object
}
