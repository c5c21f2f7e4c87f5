/*
 * Parses the startup feed's JSON into a tree of plain objects: the configuration holds stations,
 * each station holds features and feeds, and nested classes describe streams, headers and app-wide
 * settings. Every field is read once, at construction, through the str, enum, strings and map
 * extensions at the end, so a missing key gives null, an empty collection or a default rather than
 * an error. A few reads are strict: a non-object element in a parsed array, or a push topic
 * without an id, makes construction throw. Station.play reaches the player only through the onPlay
 * hook in the companion.
 */
package com.renvolia.templateapp.core.startup

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import content.ContentModel
import media.MediaStream
import frequencies.Frequency
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's startup configuration: stations with their features and feeds, the style, the strings
 * and the app-wide links and flags. Parsed from the startup feed's JSON.
 */
class Startup(json: JSONObject) {

    /**
     * Type names are matched exactly by enum(), so a feature whose type is unknown or missing gets
     * a null type and is never returned by getFeatureByType.
     */
    enum class FeatureType { HOME, HOME2, ON_DEMAND, CONTACT, FAVOURITES, FREQUENCIES, SCHEDULE, SLEEP_TIMER, SOCIAL, STATIONS, TRACK, WEB, SEARCH, SETTINGS, ALARM, MGS, PRIVACY, TERMS }

    enum class HeroType {
        DEFAULT_THEME_1, DEFAULT_THEME_2, NOW_PLAYING_THEME_1, NOW_PLAYING_THEME_2, NOW_PLAYING_THEME_3, IMAGE_THEME_1, VIDEO,
        WEBLINK_THEME_1, SCHEDULE_THEME_1, TRACKS_THEME_1, PODCASTS_THEME_1, LATEST_NEWS_THEME_1, LATEST_PODCAST_THEME_1,
        HOME_TWO_NOW_PLAYING, HOME_TWO_VIDEO
    }

    enum class LayoutType { THEME_ONE, THEME_TWO, THEME_THREE, LIST_NO_IMAGES, THEME_ONE_NOIMAGES }

    enum class LoginFeatureVisibility { LOCKED, WHEN_LOGGED_IN, WHEN_LOGGED_OUT }

    enum class CMPType { DIDOMI, SOURCEPOINT }

    /**
     * Null when the key is absent, as opposed to an empty list for an empty array.
     */
    val stations: List<Station>? = json.optJSONArray("stations")?.map { Station(it) }
    val defaultStationId: String? = json.str("defaultStationId")
    /**
     * A missing style or strings object still yields an instance built from an empty object, so
     * these two are never null.
     */
    val style = Styles.Style(json.optJSONObject("style") ?: JSONObject())
    val strings = Languages.Language.Strings(json.optJSONObject("strings") ?: JSONObject())
    val languagesUrl: String? = json.str("languagesUrl")
    val appName: String? = json.str("appName")
    val appTitle: String? = json.str("appTitle")
    val subtitle: String? = json.str("subtitle")
    val helpUrl: String? = json.str("helpUrl")
    val shareUrl: String? = json.str("shareUrl")
    val privacyUrl: String? = json.str("privacyUrl")
    val termsUrl: String? = json.str("termsUrl")
    val profileUrl: String? = json.str("profileUrl")
    val trackShareSuffix: String? = json.str("trackShareSuffix")
    val flags: JSONObject = json.optJSONObject("flags") ?: JSONObject()
    val areas: List<Area>? = json.optJSONArray("areas")?.map { Area(it.str("title")) }
    val areaConfig: AreaConfig? = json.optJSONObject("areaConfig")?.let { AreaConfig(it.str("title")) }
    val pushNotification: PushNotification? = json.optJSONObject("pushNotification")?.let { PushNotification(it) }
    /**
     * A cmp object whose type is missing or unknown still yields a CMP, with a null type.
     */
    val cmp: CMP? = json.optJSONObject("cmp")?.let { CMP(it.enum<CMPType>("type")) }
    val userSelectDefaultStationDefinition: UserSelectDefaultStationDefinition? =
        json.optJSONObject("userSelectDefaultStationDefinition")?.let { UserSelectDefaultStationDefinition(it.str("title")) }

    class Station(json: JSONObject) : ContentModel {
        val stationId: String? = json.str("stationId")
        val name: String? = json.str("name")
        val code: String? = json.str("code")
        val twitter: String? = json.str("twitter")
        val telephone: String? = json.str("telephone")
        val telephoneText: String? = json.str("telephoneText")
        val email: String? = json.str("email")
        val sms: String? = json.str("sms")
        val whatsApp: String? = json.str("whatsApp")
        /**
         * Both email lists are empty arrays, never null, when the key is absent.
         */
        val contactEmails: Array<String> = json.strings("contactEmails")
        val recordEmailAddresses: Array<String> = json.strings("recordEmailAddresses")
        val statusTexts: JSONObject = json.optJSONObject("statusTexts") ?: JSONObject()
        val heroLinks: JSONObject = json.optJSONObject("heroLinks") ?: JSONObject()
        val heroImages: JSONObject = json.optJSONObject("heroImages") ?: JSONObject()
        /**
         * Empty when absent; distance and radius default to 0.0.
         */
        val frequencies: List<Frequency> = json.optJSONArray("frequencies")?.map { Frequency(it) } ?: emptyList()
        val frequencyDistance: Double = json.optDouble("frequencyDistance", 0.0)
        val frequencyRadius: Double = json.optDouble("frequencyRadius", 0.0)
        /**
         * Null when absent, which makes getFeatureByType return null rather than an empty list.
         */
        val features: List<Feature>? = json.optJSONArray("features")?.map { Feature(it) }
        val loginStationVisibility: LoginFeatureVisibility? = json.enum<LoginFeatureVisibility>("loginStationVisibility")
        val hqStream: String? = json.str("hqStream")
        val lqStream: String? = json.str("lqStream")
        val hqMimeValue: String? = json.str("hqMimeValue")
        val lqMimeValue: String? = json.str("lqMimeValue")
        val hqHeaders: AudioStream.HttpHeaders? = json.optJSONObject("hqHeaders")?.let { AudioStream.HttpHeaders(it) }
        val lqHeaders: AudioStream.HttpHeaders? = json.optJSONObject("lqHeaders")?.let { AudioStream.HttpHeaders(it) }
        val hqTritonSDKConfig: AudioStream.TritonSDKConfig? = json.optJSONObject("hqTritonSDKConfig")?.let { AudioStream.TritonSDKConfig(it) }
        val lqTritonSDKConfig: AudioStream.TritonSDKConfig? = json.optJSONObject("lqTritonSDKConfig")?.let { AudioStream.TritonSDKConfig(it) }
        /** In seconds. */
        val playoutFeedDelayLQ: Long = json.optLong("playoutFeedDelayLQ")
        /** In seconds. */
        val playoutFeedDelayHQ: Long = json.optLong("playoutFeedDelayHQ")

        /**
         * Keeps the features' JSON order; the result may be empty, for example when no feature has
         * this type.
         */
        fun getFeatureByType(type: FeatureType): List<Feature>? = features?.filter { it.type == type }

        /**
         * Hands this station to the player as its content.
         */
        fun play() = onPlay?.invoke(this)

        /**
         * A feature can be made empty through the no-arg constructor and set field by field, or
         * read from JSON through the secondary constructor. The defaults for
         * numFeedsToLoadAtStartup differ between the two: 0 against Int.MAX_VALUE.
         */
        class Feature() {
            var id: String? = null
            var title: String? = null
            var type: FeatureType? = null
            var feeds: List<Feed>? = null
            var numFeedsToLoadAtStartup: Int = 0
            var links: List<Link>? = null
            var openLinksInExternalBrowser: Boolean? = null
            var showOnMenu: Boolean = true
            var showOnHome: Boolean = false
            var menuImageUrl: String? = null
            var menuAlarmEnabledIconUrl: String? = null
            var menuAlarmDisabledIconUrl: String? = null
            var loginVisibility: LoginFeatureVisibility? = null
            var heroSlides: List<HeroSlide> = emptyList()

            constructor(json: JSONObject) : this() {
                id = json.str("id")
                title = json.str("title")
                type = json.enum<FeatureType>("type")
                feeds = json.optJSONArray("feeds")?.map { Feed(it) }
                // An absent key gives Int.MAX_VALUE, larger than any feed count.
                numFeedsToLoadAtStartup = json.optInt("numFeedsToLoadAtStartup", Int.MAX_VALUE)
                links = json.optJSONArray("links")?.map { Link(it.str("url"), it.str("title")) }
                // Read only when present, so null means unset, which is distinct from false; a
                // value org.json can't read as a boolean makes parsing throw.
                openLinksInExternalBrowser = if (json.has("openLinksInExternalBrowser")) json.getBoolean("openLinksInExternalBrowser") else null
                // Features show on the menu unless told otherwise, but on home only when
                // showOnHome is true.
                showOnMenu = json.optBoolean("showOnMenu", true)
                showOnHome = json.optBoolean("showOnHome")
                menuImageUrl = json.str("menuImageUrl")
                menuAlarmEnabledIconUrl = json.str("menuAlarmEnabledIconUrl")
                menuAlarmDisabledIconUrl = json.str("menuAlarmDisabledIconUrl")
                loginVisibility = json.enum<LoginFeatureVisibility>("loginVisibility")
                // Slides keep their JSON order; a slide with an unknown type gets a null type.
                heroSlides = json.optJSONArray("heroSlides")?.map {
                    HeroSlide().apply {
                        url = it.str("url")
                        type = it.enum<HeroType>("type")
                        linkUrl = it.str("linkUrl")
                        title = it.str("title")
                    }
                } ?: emptyList()
            }

            /** A LOCKED feature, or one for logged-in users only, is locked while logged out. */
            fun shouldLockForLoginState(loggedIn: Boolean): Boolean =
                !loggedIn && (loginVisibility == LoginFeatureVisibility.LOCKED || loginVisibility == LoginFeatureVisibility.WHEN_LOGGED_IN)

            // A null or LOCKED visibility shows the feature whatever the login state. Traced with
            // shouldLockForLoginState while logged out: WHEN_LOGGED_IN is hidden, LOCKED is shown
            // but locked, and WHEN_LOGGED_OUT is shown and open.
            fun shouldShowForLoginState(loggedIn: Boolean): Boolean = isVisible(loginVisibility, loggedIn)

            // The first feed with this id; null when none matches or the feature has no feeds.
            fun getFeedById(id: String): Feed? = feeds?.firstOrNull { it.id == id }

            class HeroSlide() {
                var url: String? = null
                var type: HeroType? = null
                var linkUrl: String? = null
                var title: String? = null
            }
        }

        class Feed(json: JSONObject) {
            val id: String? = json.str("id")
            val title: String? = json.str("title")
            val url: String? = json.str("url")
            val thumbnailImageUrl: String? = json.str("thumbnailImageUrl")
            /**
             * The only mutable field. The feed repos set it after each load: true when the read or
             * its parse produced no list.
             */
            var failed: Boolean = false
        }

        class Link(val url: String?, val title: String?)

        /**
         * Carries the station's playout delay with the stream; Station keeps one delay per
         * quality, in seconds.
         */
        class StationStream(mediaUrl: String, mediaMimeType: String, val playoutFeedDelay: Long) : Stream(mediaUrl, mediaMimeType)
    }

    /**
     * A playable stream of a station or an on-demand item; the player reads extras such as the ad
     * tag.
     */
    open class Stream(override val mediaUrl: String, val mediaMimeType: String) : MediaStream {
        /**
         * An empty map of its own for each stream.
         */
        val extras: MutableMap<String, String> = HashMap()
    }

    class Advert(val liveAdTag: String?, val onDemandAdTag: String?)

    class AdsWizzSdk(val androidInstallationId: String?, val androidPlayerId: String?)

    class AudioStream {
        class HttpHeaders(json: JSONObject) {
            val userAgent: String? = json.str("userAgent")
            val referer: String? = json.str("referer")
            /** The preferences key the stream's cookie is kept under. */
            val cookie: String? = json.str("cookie")
        }

        class TritonSDKConfig(json: JSONObject) {
            val broadcaster: String? = json.str("broadcaster")
            val mount: String? = json.str("mount")
            val stationName: String? = json.str("stationName")
            val dist: String? = json.str("dist")
            val csegid: String? = json.str("csegid")
            /**
             * An empty array, not null, when absent, since strings() never returns null.
             */
            val tTags: Array<String>? = json.strings("tTags")
        }
    }

    class Area(val title: String?)

    class AreaConfig(val title: String?)

    /**
     * Each topic needs an id: getString throws for a missing one and fails the whole startup
     * parse, while a missing name only gives null.
     */
    class PushNotification(json: JSONObject) {
        /**
         * optBoolean gives false when the key is absent, so this is never null despite its type.
         */
        val displayPushTopicsScreen: Boolean? = json.optBoolean("displayPushTopicsScreen")
        val pushTopicsScreenTitle: String? = json.str("pushTopicsScreenTitle")
        /** Id and name of each topic. */
        val topics: List<Pair<String, String?>>? = json.optJSONArray("topics")?.map { it.getString("id") to it.str("name") }
    }

    class CMP(val type: CMPType?)

    class UserSelectDefaultStationDefinition(val title: String?)

    companion object {
        /**
         * Four of the hero types, kept as a set for membership checks.
         */
        val stationMetadataHeroTypes: Collection<HeroType> =
            setOf(HeroType.NOW_PLAYING_THEME_2, HeroType.SCHEDULE_THEME_1, HeroType.TRACKS_THEME_1, HeroType.PODCASTS_THEME_1)

        /** Set by the player, so that Station.play() reaches it. */
        var onPlay: ((Station) -> Unit)? = null

        /**
         * Throws JSONException when the text isn't a JSON object.
         */
        fun parse(text: String) = Startup(JSONObject(text))

        /**
         * Null and LOCKED fall to else, so both are visible in either login state.
         */
        fun isVisible(visibility: LoginFeatureVisibility?, loggedIn: Boolean) = when (visibility) {
            LoginFeatureVisibility.WHEN_LOGGED_IN -> loggedIn
            LoginFeatureVisibility.WHEN_LOGGED_OUT -> !loggedIn
            else -> true
        }
    }
}

/**
 * isNull is true for a missing key and for JSON null, so both give null. Other values come back
 * through getString, which turns numbers and booleans into their text.
 */
fun JSONObject.str(key: String): String? = if (isNull(key)) null else getString(key)

/**
 * Case-sensitive match on the constant name; an unknown or missing name gives null, never an
 * exception.
 */
inline fun <reified E : Enum<E>> JSONObject.enum(key: String): E? = str(key)?.let { name -> enumValues<E>().firstOrNull { it.name == name } }

/**
 * Each element goes through getString, so numbers become text; an absent or non-array value gives
 * an empty array.
 */
fun JSONObject.strings(key: String): Array<String> = optJSONArray(key)?.let { a -> Array(a.length()) { a.getString(it) } } ?: emptyArray()

/**
 * Keeps order; getJSONObject throws if an element isn't an object, which aborts the whole parse.
 */
fun <T> JSONArray.map(make: (JSONObject) -> T): List<T> = (0 until length()).map { make(getJSONObject(it)) }
