/*
 * A map pin: latitude, longitude, and optional title and snippet texts.
 */
package mapmodel

data class MapMarker(
    val latitude: Double,
    val longitude: Double,
    val title: String?,
    val snippet: String?
)
