package locationcore

import android.os.Bundle
import permission.PermissionRationale

/**
 * extras holds the gs_ keys for the fused provider and the android_ keys for the platform one.
 * timeoutSeconds applies to CURRENT_LOCATION and LAST_KNOWN_LOCATION only.
 */
data class LocationRequest2(
    val type: LocationRequestType,
    val extras: Bundle,
    val notificationText: String?,
    val permissionRationale: PermissionRationale,
    val isHighAccuracy: Boolean,
    val numberOfUpdates: Int,
    val timeoutSeconds: Int = 30
)
