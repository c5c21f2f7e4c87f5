/*
 * Supplies the player's stream and ad factories, and builds streams for stations, at high or low
 * quality, and for on-demand URLs, each optionally with an IMA advert. The two station builders
 * may throw MalformedURLException, and every factory getter and stream builder may return null.
 */
package core

import com.renvolia.templateapp.core.startup.Startup
import media.AdSource
import media.MediaFactory
import media.MediaStream
import java.net.MalformedURLException

/**
 * Where the player gets its factories and the streams of stations and on-demand items.
 */
interface MediaSourceFactory {

    fun getStreamFactory(): MediaFactory<*, MediaStream>?

    fun getAdFactory(): MediaFactory<*, AdSource>?

    @Throws(MalformedURLException::class)
    fun createHqStream(station: Startup.Station, imaAdvert: Startup.Advert?): MediaStream?

    @Throws(MalformedURLException::class)
    fun createLqStream(station: Startup.Station, imaAdvert: Startup.Advert?): MediaStream?

    fun createOnDemandStream(
        mediaUrl: String?,
        mimeType: String?,
        persistPlaybackPosition: Boolean,
        imaAdvert: Startup.Advert?
    ): MediaStream?

    fun configureAdsWizz(adsWizzSdk: Startup.AdsWizzSdk?)
}
