package resolver

/**
 * The hero link of an episode: the link id of the station's schedule feature.
 */
class ScheduleHeroResolver(private val stationId: String, private val featureId: String) {

    fun resolve(): Int? = featureLinkId(stationId, featureId)
}
