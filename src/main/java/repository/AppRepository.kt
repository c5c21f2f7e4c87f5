/*
 * Holds the parsed startup configuration and the station chosen from it, and answers the screens'
 * questions about stations, features, hero, contacts, style and flags from them. load fetches and
 * parses the configuration, then picks the current station. setStation, used by load and
 * changeStation, clears the station's track and schedule feeds and loads its track, schedule and
 * social feeds. feedUpdated refreshes the hero state and pushes the update to observers added with
 * addFeedListener. Before a successful load, the configuration getters return null, empty or
 * default values.
 */
package repository

import analytics.StationAnalytics
import android.content.Context
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.startup.JsonFeed
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.model.notification.NotificationRepo
import environment.AppEnvironment
import herostate.HeroState
import herostate.HeroStateRepository
import logging.Logger
import stations.RecentStations
import colors.ColorParser
import theme.PrimaryColor
import java.text.DateFormat
import java.util.Date

/**
 * The startup configuration and the current station, and every value the screens read from them.
 */
object AppRepository {

    /**
     * The same object as AppRepository, so code can read AppRepository.instance.
     */
    val instance get() = this

    /**
     * Set only when a body parses, so a failed load keeps the last good configuration.
     */
    var startup: Startup? = null
        private set
    private var station: Station? = null
    /**
     * The last URL passed to load; refresh reuses it.
     */
    private var url: String? = null
    /**
     * feedUpdated writes this with setValue, so feedUpdated must run on the main thread.
     */
    private val feedUpdates = MutableLiveData<FeedUpdate>()

    /**
     * Loads the startup configuration from url (the bundled one when the fetch fails), then makes
     * the saved station, or the default one, current. A body that does not parse leaves the
     * previous configuration in place and reaches done as the error.
     */
    fun load(context: Context, url: String = context.getString(R.string.startup_url), done: (error: Throwable?) -> Unit = {}) {
        // Stored before the fetch, so refresh retries the same URL even when this load fails.
        this.url = url
        JsonFeed.load("Startup", url, R.raw.startup, { Startup.parse(it) }) { loaded, error ->
            if (loaded == null) {
                // The configuration, station and feeds stay as they were; done gets the error,
                // which may be null.
                Logger.error(this, "Startup configuration failed", error?.message)
                return@load done(error)
            }
            startup = loaded
            // Language strings and notifications reload on every good parse, refreshes included.
            LanguagesFeedRepo.load(loaded)
            NotificationRepo.load()
            // Takes the most recent saved id that the new configuration still lists. For example,
            // recent ids [b, a] with stations [a, c] give a.
            val id = RecentStations.ids().firstOrNull { id -> loaded.stations?.any { it.stationId == id } == true }
            // Without a saved id it uses defaultStationId, and if that matches nothing, the first
            // station. With no stations, setStation(null) clears the station and its track and
            // schedule feeds.
            setStation(loaded.stations?.firstOrNull { it.stationId == (id ?: loaded.defaultStationId) } ?: loaded.stations?.firstOrNull())
            done(null)
        }
    }

    fun refresh() {
        // Does nothing without a current environment context; otherwise uses the last URL, or the
        // resource URL if there is none.
        AppEnvironment.current()?.context?.let { load(it, url ?: it.getString(R.string.startup_url)) }
    }

    /**
     * Drops cached JSON and the data of all four feed repositories without reloading; the
     * configuration and station stay.
     */
    fun clearCache() {
        JsonFeed.clearCache()
        TracksFeedRepo.clear()
        ScheduleFeedRepo.clear()
        SocialFeedRepo.clear()
        YouTubeFeedRepo.clear()
    }

    /**
     * An unknown id reports an IllegalArgumentException and changes nothing.
     */
    fun changeStation(id: String, done: (error: Throwable?) -> Unit) {
        val next = stations().firstOrNull { it.stationId == id } ?: return done(IllegalArgumentException("No station $id"))
        // Saved before setStation, so savedStationId and hasSavedStation see the new station. The
        // hero state resets before the new feeds load.
        RecentStations.add(id)
        HeroStateRepository.reset()
        setStation(next)
        done(null)
    }

    private fun setStation(next: Station?) {
        station = next
        // Cleared even for a null station, so no earlier station's tracks or schedule remain.
        TracksFeedRepo.clear()
        ScheduleFeedRepo.clear()
        next ?: return
        next.stationId?.let { StationAnalytics.setStation(it) }
        // Only the first feed of the first track feature is used, and likewise for the schedule. A
        // missing feature or feed passes null to load.
        TracksFeedRepo.load(getFeatures(FeatureType.TRACK).firstOrNull()?.feeds?.firstOrNull()?.url)
        ScheduleFeedRepo.load(getFeatures(FeatureType.SCHEDULE).firstOrNull()?.feeds?.firstOrNull()?.url)
        // Every social feature loads, each with a completion that does nothing.
        getFeatures(FeatureType.SOCIAL).forEach { SocialFeedRepo.load(it) {} }
    }

    fun feedUpdated(update: FeedUpdate) {
        // The hero state is updated before observers hear of the change.
        HeroStateRepository.update()
        feedUpdates.value = update
    }

    /**
     * observeForever ties the listener to no lifecycle, so each listener must be removed, as
     * ScheduleFragment does in onDestroyView.
     */
    fun addFeedListener(listener: Observer<FeedUpdate>) = feedUpdates.observeForever(listener)

    fun removeFeedListener(listener: Observer<FeedUpdate>) = feedUpdates.removeObserver(listener)

    fun refreshSocialFeed(stationId: String, featureId: String, done: () -> Unit) {
        val feature = stations().firstOrNull { it.stationId == stationId }?.features?.firstOrNull { it.id == featureId }
        // done runs at once when the station or feature is not found.
        feature?.let { SocialFeedRepo.load(it, done) } ?: done()
    }

    fun loadYouTubeItems(stationId: String, featureId: String, feedId: String, done: () -> Unit) {
        val feature = stations().firstOrNull { it.stationId == stationId }?.features?.firstOrNull { it.id == featureId }
        // An unknown station, feature or feed calls done without loading.
        val feed = feature?.getFeedById(feedId) ?: return done()
        YouTubeFeedRepo.load(feature, feed, done)
    }

    // Stations

    fun getCurrentStation(): Station? = station

    fun stations(): List<Station> = startup?.stations ?: emptyList()

    /**
     * Keeps the stations whose login visibility allows the given login state.
     */
    fun getStations(loggedIn: Boolean): List<Station> = stations().filter { Startup.isVisible(it.loginStationVisibility, loggedIn) }

    /**
     * Null when there is no configuration or the default id matches no station.
     */
    fun defaultStation(): Station? = stations().firstOrNull { it.stationId == startup?.defaultStationId }

    /** The latest saved station that the configuration holds, when it is not yet the current one. */
    fun hasSavedStation(): Boolean = savedStationId()?.let { it != station?.stationId } ?: false

    /**
     * Prefers the saved station id, even when it differs from the current one; empty when neither
     * exists.
     */
    fun getStationId(): String = savedStationId() ?: station?.stationId.orEmpty()

    /**
     * The first id in RecentStations order that the loaded stations include.
     */
    private fun savedStationId(): String? = RecentStations.ids().firstOrNull { id -> stations().any { it.stationId == id } }

    fun getStationCode(): String? = station?.code

    fun getStationTwitter(): String? = station?.twitter

    // Features

    fun allFeatures(): List<Feature> = station?.features ?: emptyList()

    fun getFeatures(type: FeatureType): List<Feature> = allFeatures().filter { it.type == type }

    /**
     * Keeps the features whose own check passes for the given value, passed in as the login state.
     */
    fun featuresWithConsent(consent: Boolean): List<Feature> = allFeatures().filter { it.shouldShowForLoginState(consent) }

    fun getFeature(id: String): Feature? = allFeatures().firstOrNull { it.id == id }

    fun getLinks(featureId: String): List<Startup.Station.Link>? = getFeature(featureId)?.links

    /**
     * HOME and HOME2 both count, and the first one in menu order wins.
     */
    fun getHomeFeature(): Feature? = allFeatures().firstOrNull { it.type == FeatureType.HOME || it.type == FeatureType.HOME2 }

    fun getFeatureName(type: FeatureType): String? = getFeatures(type).firstOrNull()?.title

    /** The position of the type's first feature in the menu. */
    fun getFeatureLinkId(type: FeatureType): Int? = allFeatures().indexOfFirst { it.type == type }.takeIf { it >= 0 }

    /**
     * True only when the first on-demand feature has two or more feeds. Zero or one feed, or no
     * such feature, gives false.
     */
    fun isOnDemandBackVisible(): Boolean = (getFeatures(FeatureType.ON_DEMAND).firstOrNull()?.feeds?.size ?: 0) > 1

    // Hero

    fun getHeroSlides(): List<Feature.HeroSlide> = getHomeFeature()?.heroSlides ?: emptyList()

    /**
     * optString gives an empty string for a missing key, and ifEmpty turns that into null. The key
     * is the enum constant's name.
     */
    fun getHeroImageUrl(type: Startup.HeroType): String? = station?.heroImages?.optString(type.name)?.ifEmpty { null }

    /**
     * Same lookup by the state's name as getHeroImageUrl.
     */
    fun getStatusText(state: HeroState): String? = station?.statusTexts?.optString(state.name)?.ifEmpty { null }

    fun getHeroLink(state: HeroState): String? = station?.heroLinks?.optString(state.name)?.ifEmpty { null }

    // Contacts

    fun getTelephone(): String? = station?.telephone

    fun getTelephoneText(): String? = station?.telephoneText

    fun getEmail(): String? = station?.email

    fun getSms(): String? = station?.sms

    fun getWhatsAppNumber(): String? = station?.whatsApp

    fun getContactEmails(): Array<String> = station?.contactEmails ?: emptyArray()

    val recordEmailAddresses: Array<String>
        get() = station?.recordEmailAddresses ?: emptyArray()

    // App

    fun getStyle(): Styles.Style = startup?.style ?: Styles.Style()

    /** The style's primary background, as the status bar takes it; black without one. */
    fun getPrimaryColor() = PrimaryColor(getStyle().primaryBackgroundColor?.let { ColorParser.parse(it) } ?: Color.BLACK)

    /**
     * Strings for the current language, held by LanguagesFeedRepo rather than by the
     * configuration.
     */
    fun getStrings(): Languages.Language.Strings = LanguagesFeedRepo.strings

    fun getAppName(): String? = startup?.appName

    fun appTitle(): String? = startup?.appTitle

    fun subtitle(): String? = startup?.subtitle

    fun getHelpUrl(): String? = startup?.helpUrl

    fun getShareUrl(): String? = startup?.shareUrl

    fun trackShareSuffix(): String? = startup?.trackShareSuffix

    fun privacyUrl(): String? = startup?.privacyUrl

    fun termsUrl(): String? = startup?.termsUrl

    fun profileUrl(): String? = startup?.profileUrl

    /**
     * Today's date in the device locale's long format, worked out on each call.
     */
    fun getCurrentDate(): String? = DateFormat.getDateInstance(DateFormat.LONG).format(Date())

    val areas: List<Startup.Area>?
        get() = startup?.areas

    val areaConfig: Startup.AreaConfig?
        get() = startup?.areaConfig

    val pushNotification: Startup.PushNotification?
        get() = startup?.pushNotification

    fun cmp(): Startup.CMP? = startup?.cmp

    fun getUserSelectDefaultStationDefinition(): Startup.UserSelectDefaultStationDefinition? = startup?.userSelectDefaultStationDefinition

    // Flags and settings

    private fun flag(name: String) = startup?.flags?.optBoolean(name) ?: false

    /**
     * Each flag is false when the configuration, its flags or the named key is absent.
     */
    fun isConsentFeatureEnabled() = flag("consent")

    fun isProfileFeatureEnabled() = flag("profile")

    fun isOptionalFeatureEnabled() = flag("optional")

    fun isSurveyVisible() = flag("survey")

    fun isSubscriptionActive() = flag("subscription")

    fun isAccountEnabled() = flag("account")

    /**
     * A null or empty URL both count as no policy.
     */
    fun hasPrivacyPolicy() = !privacyUrl().isNullOrEmpty()

    fun hasPrivacyOptions() = cmp() != null

    fun isNotificationsAvailable() = pushNotification != null

    /**
     * Null when no environment is current or no name was ever stored.
     */
    fun accountName(): String? = AppEnvironment.current()?.preferences()?.getString("account_name", null)

    fun isLoggedIn() = auth.ConsentManager.isLoggedIn()

    /** The app's settings store, handed to the audio-ad SDK. */
    fun settings() = AppEnvironment.current()?.preferences()

    /**
     * A stored user choice wins. Otherwise the configuration's ads flag is the default, also when
     * no environment is current.
     */
    fun isAdsEnabled() = AppEnvironment.current()?.preferences()?.getBoolean("ads_enabled", flag("ads")) ?: flag("ads")

    fun setAdsEnabled(enabled: Boolean) {
        // apply writes in the background; without an environment the choice is dropped.
        AppEnvironment.current()?.preferences()?.edit()?.putBoolean("ads_enabled", enabled)?.apply()
    }

    /**
     * Same rule as isAdsEnabled, using the offline key and flag.
     */
    fun isOfflineEnabled() = AppEnvironment.current()?.preferences()?.getBoolean("offline_enabled", flag("offline")) ?: flag("offline")

    fun setOfflineEnabled(enabled: Boolean) {
        AppEnvironment.current()?.preferences()?.edit()?.putBoolean("offline_enabled", enabled)?.apply()
    }
}
