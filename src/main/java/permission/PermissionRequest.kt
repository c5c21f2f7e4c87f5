package permission

import app.lifecycle.LifecycleHost

/**
 * The host delivers the activity's permission result; the listener hears whether it was granted.
 */
class PermissionRequest(
    val host: LifecycleHost,
    val permissions: List<String>,
    val rationale: PermissionRationale,
    val listener: ProviderFallbackListener
)
