/*
 * Ad dimensions expressed as two integer values named x and y.
 */
package advert

interface AdSize {
    val x: Int
    val y: Int
}
