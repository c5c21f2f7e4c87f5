/*
 * Callback that tells a listener the map is ready.
 */
package mapmodel

interface MapListener {
    fun onReady()
}
