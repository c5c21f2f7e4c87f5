/*
 * Open config holding a nullable, reassignable private list of AdProvider instances.
 */
package advert

open class AdProviderConfig(
    private var providers: List<AdProvider>?,
) {
    companion object
}
