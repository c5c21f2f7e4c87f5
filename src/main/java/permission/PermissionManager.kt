/*
 * Runs a permission request through the host's lifecycle callbacks. requestPermissions either
 * answers at once or registers an observer and asks Android. The observer turns the result into
 * granted, denied or a rationale dialog, and the dialog's retry starts the whole request again.
 */
package permission

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.lifecycle.LifecycleCallbacks

object PermissionManager {

    /**
     * The observer ignores results with any other code, so other permission requests in the same
     * activity pass it by. It stays registered until a result with this code arrives.
     */
    private const val PERMISSION_REQUEST_CODE = 789

    /**
     * Reports at once when every permission is held, else asks for them. One granted permission
     * counts, so coarse location alone is enough. After a denial that Android lets the app ask
     * again, the rationale offers a retry or confirms the denial.
     */
    fun requestPermissions(activity: Activity, request: PermissionRequest) {
        // An empty permission list counts as all granted and completes with true.
        if (request.permissions.all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }) {
            request.listener.onPermissionRequestComplete(true)
            return
        }

        // The observer is registered before the request is sent, so the result always has a
        // receiver.
        request.host.addObserver(object : LifecycleCallbacks {
            override fun onRequestPermissionsResult(
                activity: Activity,
                requestCode: Int,
                permissions: Array<out String>,
                grantResults: IntArray
            ) {
                if (requestCode != PERMISSION_REQUEST_CODE) return
                // Removed on the first matching result; a retry registers a fresh observer.
                request.host.removeObserver(this)

                // Any single grant counts; for example, coarse granted with fine denied gives
                // true.
                if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                    request.listener.onPermissionRequestComplete(true)
                } else if (request.permissions.any {
                        // A rationale is offered only when Android allows asking again for at
                        // least one permission.
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
                    }) {
                    showRationale(activity, request)
                } else {
                    request.listener.onPermissionRequestComplete(false)
                }
            }
        })
        ActivityCompat.requestPermissions(activity, request.permissions.toTypedArray(), PERMISSION_REQUEST_CODE)
    }

    private fun showRationale(activity: Activity, request: PermissionRequest) {
        // The dialog cannot be cancelled, so the user must choose retry or confirm, and the
        // listener hears from one of them.
        AlertDialog.Builder(activity)
            .setMessage(request.rationale.requestText)
            .setPositiveButton(request.rationale.retryText) { _, _ -> requestPermissions(activity, request) }
            .setNegativeButton(request.rationale.confirmText) { _, _ ->
                request.listener.onPermissionRequestComplete(false)
            }
            .setCancelable(false)
            .show()
    }
}
