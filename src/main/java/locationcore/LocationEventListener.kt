/*
 * Receives each location event that a provider or the manager reports.
 */
package locationcore

interface LocationEventListener {
    fun onLocationEvent(evt: LocationEvent)
}
