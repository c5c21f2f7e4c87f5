/*
 * Names the two ad kinds, banner and MPU.
 */
package advert

enum class AdType {
    BANNER,
    MPU
}
