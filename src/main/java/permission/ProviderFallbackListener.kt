/*
 * Callback that tells its receiver whether a finished permission request was granted.
 */
package permission

interface ProviderFallbackListener {
    fun onPermissionRequestComplete(granted: Boolean)
}
