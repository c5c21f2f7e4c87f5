package resolver

import com.renvolia.templateapp.core.startup.Startup
import repository.AppRepository

/*
 * Link ids: the position of a hero slide or a feature within a station's configuration, as
 * AppRepository.getFeatureLinkId gives it for a feature type; null when the station has none.
 */

internal fun stationFeatures(stationId: String): List<Startup.Station.Feature>? =
    AppRepository.stations().firstOrNull { it.stationId == stationId }?.features

/** The link id of the feature that holds the feed. */
internal fun featureLinkId(stationId: String, featureId: String, feedId: String? = null): Int? =
    stationFeatures(stationId)?.indexOfFirst { f -> f.id == featureId && (feedId == null || f.getFeedById(feedId) != null) }
        ?.takeIf { it >= 0 }

/**
 * The link id of the station's first hero slide of this type.
 */
class HeroTypeResolver(private val stationId: String, private val heroType: Startup.HeroType) {

    fun resolve(): Int? = stationFeatures(stationId)
        ?.flatMap { it.heroSlides }
        ?.indexOfFirst { it.type == heroType }
        ?.takeIf { it >= 0 }
}

/**
 * The tracking id of a feed's items: the link id of the feature that holds the feed.
 */
class FeedTypeResolver(private val stationId: String, private val featureId: String, private val feedId: String) {

    fun resolve(): Int? = featureLinkId(stationId, featureId, feedId)
}
