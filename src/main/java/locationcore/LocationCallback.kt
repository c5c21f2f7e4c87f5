package locationcore

/**
 * From a provider to the manager: a dialog pauses the request timeout, and a provider that cannot
 * serve the device hands the request on.
 */
interface LocationCallback {
    fun onStartTimeout()

    fun onCancelTimeout()

    fun onProviderNotSupported(provider: LocationProvider)
}
