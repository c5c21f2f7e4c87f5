/*
 * Callback that AdView listeners implement to receive AdEvent notifications.
 */
package advert

interface AdViewListener {
    fun onAdEvent(evt: AdEvent)
}
