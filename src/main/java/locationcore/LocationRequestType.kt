/*
 * The kinds of location request that a provider can be asked to serve.
 */
package locationcore

enum class LocationRequestType {
    CURRENT_LOCATION,
    LAST_KNOWN_LOCATION,
    TRACK_LOCATION
}
