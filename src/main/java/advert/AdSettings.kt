/*
 * Empty open settings base; its empty companion lets callers attach extension functions.
 */
package advert

open class AdSettings {
    companion object
}
