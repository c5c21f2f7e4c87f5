/*
 * Builds the playback objects for whichever player backend is active, picked by declaration order
 * in PlayerBackend. A stream factory and an ad factory are created once, when the object is first
 * used, and the getters always return those same instances; configureAdsWizz can later replace the
 * config of the AdsWizz stream factory. The live-stream methods pass a station's HQ or LQ fields
 * to a shared builder, and the on-demand method follows the same backend branches, each returning
 * a backend-specific stream or null when that backend's inputs are missing. For the EXO backend,
 * an interceptor adds per-station headers and keeps a cookie in preferences across requests.
 */
package app.playback

import ads.AdProvider
import android.os.Bundle
import audioads.AdsWizzConfig
import audioads.AdsWizzFactory
import clock.DeviceClock
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import repository.AppRepository
import core.HeaderUtils
import core.MediaSourceFactory
import flavor.PlayerBackend
import media.AdSource
import content.ContentModel
import media.MediaFactory
import media.MediaStream
import mimetypes.isHls
import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.Response
import playback.ContentSource
import playlist.PlaylistCheck
import prefs.PrefsManager
import streaming.AdFactory
import streaming.BearerInterceptor
import streaming.StreamConfig
import streaming.StreamFactory
import triton.OnDemandStream
import triton.TritonAdFactory
import triton.TritonConfig
import triton.TritonListener
import triton.TritonStream
import triton.TritonStreamFactory
import java.net.MalformedURLException
import java.net.URL
import java.io.IOException

object MediaSourceProvider : MediaSourceFactory {

    // The backend declared first in PlayerBackend is the active one.
    private val streamFactory: MediaFactory<*, MediaStream>? =
        when {
            // Only one constant can have ordinal 0, so at most one branch matches; if the first
            // PlayerBackend constant is none of these three, the factory is null.
            PlayerBackend.EXO.ordinal == 0 -> {
                StreamFactory(
                    config = StreamConfig(
                        adProvider = AdProvider.IMA,
                        bearerInterceptor = listOf(object : BearerInterceptor {
                            // Picks the station's LQ or HQ header set, adds its headers and any
                            // unexpired stored cookie, sends the request, then stores a returned
                            // Set-Cookie under the same key.
                            @Throws(IOException::class)
                            override fun intercept(
                                chain: Interceptor.Chain,
                                source: MediaStream,
                                contentSource: ContentSource,
                                model: ContentModel
                            ): Response {
                                val request = chain.request()
                                var outgoingRequest = request
                                // Models that are not a Startup.Station get no headers and no
                                // cookie handling, so the request goes out unchanged.
                                val station = model as? Startup.Station
                                val httpRequestHeaders =
                                    if (station != null) {
                                        // The LQ set is used only when the stream URL equals
                                        // lqStream exactly; any other URL, the HQ one included,
                                        // gets the HQ headers.
                                        if (source.mediaUrl == station.lqStream) {
                                            station.lqHeaders
                                        } else {
                                            station.hqHeaders
                                        }
                                    } else {
                                        null
                                    }

                                // The configured cookie name is also the preference key the cookie is stored under.
                                val cookieKey = httpRequestHeaders?.let {

                                    val userAgent = it.userAgent
                                    val referer = it.referer
                                    val cookie = it.cookie

                                    // Built from the original request; whenever a header set
                                    // exists the request is rebuilt, even if it has none of the
                                    // three values.
                                    val builder = chain.request().newBuilder()

                                    // User-Agent and Referer go through HeaderUtils.encode; of
                                    // the stored Set-Cookie value only its name=value pair is sent.
                                    if (userAgent != null) {
                                        builder.addHeader(
                                            "User-Agent",
                                            HeaderUtils.encode(userAgent)
                                        )
                                    }
                                    if (referer != null) {
                                        builder.addHeader("Referer", HeaderUtils.encode(referer))
                                    }
                                    if (cookie != null) {
                                        val cookieHeaderValue =
                                            PrefsManager.instance.store?.preferences?.getString(cookie, null)
                                        if (cookieHeaderValue != null) {
                                            // Parsed against the request URL; a value that fails
                                            // to parse gives null, so no Cookie header is added
                                            // and the stored value is kept.
                                            val storedCookie = Cookie.parse(request.url, cookieHeaderValue)
                                            if (storedCookie != null) {
                                                // expiresAt is in epoch milliseconds, like
                                                // currentTimeMillis: a cookie expiring at 1000 is
                                                // sent at time 999 and deleted at time 1000.
                                                if (System.currentTimeMillis() < storedCookie.expiresAt) {
                                                    builder.addHeader(
                                                        "Cookie",
                                                        "${storedCookie.name}=${storedCookie.value}"
                                                    )
                                                } else {
                                                    // Drop the expired cookie.
                                                    PrefsManager.instance.store?.preferences?.let { preferences ->
                                                        val editor = preferences.edit()
                                                        editor.remove(cookie)
                                                        // commit writes before returning, so the removal is
                                                        // finished before the request is sent.
                                                        editor.commit()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    outgoingRequest = builder.build()
                                    // The let evaluates to the cookie name, so a header set
                                    // without one gives a null cookieKey and the response's
                                    // Set-Cookie is not stored.
                                    cookie
                                }

                                // Sent whether or not headers were added; an IOException from the
                                // chain reaches the caller.
                                val response = chain.proceed(outgoingRequest)

                                if (cookieKey != null) {
                                    // OkHttp's headers[name] returns the last Set-Cookie when
                                    // there are several; the whole value, attributes included, is
                                    // stored and parsed again on the next request.
                                    val newCookieHeaderValue =
                                        response.headers["Set-Cookie"]
                                    if (newCookieHeaderValue != null) {
                                        PrefsManager.instance.store?.preferences?.let { preferences ->
                                            val editor = preferences.edit()
                                            editor.putString(cookieKey, newCookieHeaderValue)
                                            editor.commit()
                                        }
                                    }
                                }

                                return response
                            }
                        })
                    )
                )
            }
            PlayerBackend.AD_SWIZZ.ordinal == 0 -> {
                AdsWizzFactory(
                    config = AdsWizzConfig.defaults.create()
                )
            }
            PlayerBackend.TRITON.ordinal == 0 -> {
                TritonStreamFactory(
                    config = TritonConfig(
                        listener = object : TritonListener {}
                    )
                )
            }
            else -> null
        }

    /**
     * Chosen by the same ordinal tests; EXO and AD_SWIZZ both use AdFactory, but only EXO sets IMA
     * as the ad provider.
     */
    private val adFactory: MediaFactory<*, AdSource>? =
        when {
            PlayerBackend.EXO.ordinal == 0 -> {
                AdFactory(
                    config = StreamConfig(
                        adProvider = AdProvider.IMA
                    )
                )
            }
            PlayerBackend.AD_SWIZZ.ordinal == 0 -> {
                AdFactory(
                    config = StreamConfig()
                )
            }
            PlayerBackend.TRITON.ordinal == 0 -> {
                TritonAdFactory(
                    TritonConfig()
                )
            }
            else -> null
        }

    override fun getStreamFactory(): MediaFactory<*, MediaStream>? = streamFactory

    override fun getAdFactory(): MediaFactory<*, AdSource>? = adFactory


    @Throws(MalformedURLException::class)
    override fun createHqStream(
        station: Startup.Station,
        imaAdvert: Startup.Advert?
    ): MediaStream? {
        // Passes the station's HQ URL, MIME value, Triton config and HQ playout delay to
        // buildStream; createLqStream does the same with the LQ fields.
        return buildStream(
            station.hqStream,
            station.hqMimeValue,
            station.hqTritonSDKConfig,
            station.playoutFeedDelayHQ,
            imaAdvert
        )
    }

    @Throws(MalformedURLException::class)
    override fun createLqStream(
        station: Startup.Station,
        imaAdvert: Startup.Advert?
    ): MediaStream? {
        return buildStream(
            station.lqStream,
            station.lqMimeValue,
            station.lqTritonSDKConfig,
            station.playoutFeedDelayLQ,
            imaAdvert
        )
    }

    /**
     * Returns a stream for the active backend, or null when that backend lacks its inputs or no
     * known backend is active.
     */
    @Throws(MalformedURLException::class)
    private fun buildStream(
        url: String?,
        mimeType: String?,
        tritonSDKConfig: Startup.AudioStream.TritonSDKConfig?,
        playoutFeedDelay: Long,
        imaAdvert: Startup.Advert?
    ): MediaStream? {
        return when {
            PlayerBackend.EXO.ordinal == 0 || PlayerBackend.AD_SWIZZ.ordinal == 0 -> {
                if (url != null && mimeType != null) {
                    // playoutFeedDelay is multiplied by 1000, so a value of 5 is stored as 5000.
                    val stream = Startup.Station.StationStream(
                        mediaUrl = url,
                        mediaMimeType = mimeType,
                        playoutFeedDelay = playoutFeedDelay * 1000
                    )
                    // Only EXO gets the live ad tag, and only when the advert has one; AD_SWIZZ
                    // streams are built without it.
                    if (PlayerBackend.EXO.ordinal == 0 && imaAdvert != null) {
                        imaAdvert.liveAdTag?.let { stream.extras["ad_tag_url"] = it }
                    }
                    stream
                } else {
                    null
                }
            }
            PlayerBackend.TRITON.ordinal == 0 -> {
                // A Triton SDK config takes precedence: when it is present, url and mimeType are
                // ignored.
                if (tritonSDKConfig != null) {
                    TritonStream(
                        playerDataExtras = Bundle().apply {
                            putString("", tritonSDKConfig.broadcaster)
                            putString("", tritonSDKConfig.mount)
                            putString("", tritonSDKConfig.stationName)
                            putStringArray("", tritonSDKConfig.tTags)
                            tritonSDKConfig.dist?.let { putString("", it) }
                            tritonSDKConfig.csegid?.let { putString("", it) }
                        }
                    )
                } else if (url != null && mimeType != null) {
                    // Only HLS MIME types get the playlist check; URL(url) throws
                    // MalformedURLException for a malformed address, which is why the function
                    // declares it.
                    if (mimeType.isHls()) {
                        PlaylistCheck.check(URL(url), "m3u8")
                    }
                    TritonStream(
                        playerDataExtras = Bundle().apply {
                            putString("", url)
                            putString("", mimeType)
                            putString("", "")
                        }
                    )
                } else null
            }
            else -> null
        }
    }

    /**
     * Mirrors buildStream for on-demand media, but with no Triton config path;
     * persistPlaybackPosition is handed to the stream on both backend branches.
     */
    override fun createOnDemandStream(
        mediaUrl: String?,
        mimeType: String?,
        persistPlaybackPosition: Boolean,
        imaAdvert: Startup.Advert?
    ): MediaStream? {
        return when {
            PlayerBackend.EXO.ordinal == 0 || PlayerBackend.AD_SWIZZ.ordinal == 0 -> {
                if (mediaUrl != null && mimeType != null) {
                    val stream = ODItem.ODStream(
                        mediaUrl = mediaUrl,
                        mediaMimeType = mimeType,
                        persistPlaybackPosition = persistPlaybackPosition
                    )
                    // Uses the advert's on-demand tag rather than the live one.
                    if (PlayerBackend.EXO.ordinal == 0 && imaAdvert != null) {
                        imaAdvert.onDemandAdTag?.let { stream.extras["ad_tag_url"] = it }
                    }
                    stream
                } else {
                    null
                }
            }
            PlayerBackend.TRITON.ordinal == 0 -> {
                if (mediaUrl != null && mimeType != null) {
                    // As for live streams, a malformed URL throws MalformedURLException here and
                    // no stream is returned.
                    if (mimeType.isHls()) {
                        PlaylistCheck.check(URL(mediaUrl), "m3u8")
                    }
                    OnDemandStream(
                        persistPlaybackPosition = persistPlaybackPosition,
                        playerDataExtras = Bundle().apply {
                            putString("", mediaUrl)
                            putString("", mimeType)
                            putString("", "")
                        }
                    )
                } else null
            }
            else -> null
        }
    }


    override fun configureAdsWizz(
        adsWizzSdk: Startup.AdsWizzSdk?
    ) {
        // A null SDK block leaves the config set at initialisation from AdsWizzConfig.defaults in
        // place.
        if (adsWizzSdk == null) {
            return
        }
        when {
            // Acts only when AD_SWIZZ is the active backend, which is also the only case in which
            // streamFactory was built as an AdsWizzFactory, so the cast holds.
            PlayerBackend.AD_SWIZZ.ordinal == 0 -> {
                (streamFactory as AdsWizzFactory?)?.apply {
                    // Missing ids become empty strings; the new config brings its own
                    // StreamFactory with a default StreamConfig, which lacks the header
                    // interceptor above.
                    setConfig(
                        AdsWizzConfig(
                            androidInstallationId = adsWizzSdk.androidInstallationId ?: "",
                            androidPlayerId = adsWizzSdk.androidPlayerId ?: "",
                            ima = StreamFactory(config = StreamConfig()),
                            lifecycleManager = AppLifecycleManager.instance,
                            settingsSource = AppRepository.instance.settings(),
                            clock = DeviceClock.instance
                        )
                    )
                }
            }
            else -> {}
        }
    }

}
