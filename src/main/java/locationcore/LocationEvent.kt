package locationcore

import android.location.Location
import android.os.Bundle

/**
 * What a provider or the manager reports to its listeners. bundle carries gs_exception and
 * gs_was_canceled on failures.
 */
class LocationEvent(
    val source: Any,
    val type: LocationEventType,
    val location: Location? = null,
    val bundle: Bundle? = null
) {

    enum class LocationEventType {
        PERMISSION_GRANTED,
        PERMISSION_DENIED,
        REQUEST_STARTED,
        REQUEST_FAILED,
        UPDATED
    }
}
