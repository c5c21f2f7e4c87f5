/*
 * Settings an AdProvider receives to create and load an ad view; sizes and metadata default to
 * empty.
 */
package advert

class AdViewConfig(
    val advertProvider: AdProvider,
    val advertType: AdType,
    val advertSizes: List<AdSize> = emptyList(),
    val metadata: HashMap<String, Any> = hashMapOf()
) {
    /**
     * Leaves advertProvider out of the string.
     */
    override fun toString(): String {
        return "AIMAdViewConfig(advertType=$advertType, advertSizes=$advertSizes, metadata=$metadata)"
    }
}
