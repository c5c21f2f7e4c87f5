/*
 * Declares a callback interface for activity and fragment lifecycle events, permission and
 * activity results, back presses, and first-resume and last-pause transitions. Every method has an
 * empty default body, so an implementer overrides only the events it needs and ignores the rest.
 * Fragment attach, view and state-saving steps have their own hooks next to the basic lifecycle
 * ones.
 */
package app.lifecycle

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

interface LifecycleCallbacks {

    fun onActivityCreated(activity: Activity) {}

    fun onActivityPreDestroyed(activity: Activity) {}

    fun onActivityDestroyed(activity: Activity) {}

    fun onActivityStarted(activity: Activity) {}

    fun onActivityStopped(activity: Activity) {}

    fun onActivityResumed(activity: Activity) {}

    fun onActivityPaused(activity: Activity) {}

    fun onFragmentCreated(fragment: Fragment) {}

    fun onFragmentPreDestroyed(fragment: Fragment) {}

    fun onFragmentDestroyed(fragment: Fragment) {}

    fun onFragmentStarted(fragment: Fragment) {}

    fun onFragmentStopped(fragment: Fragment) {}

    fun onFragmentResumed(fragment: Fragment) {}

    fun onFragmentPaused(fragment: Fragment) {}

    /**
     * permissions and grantResults follow the Android convention of parallel arrays, one result
     * per requested permission.
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int, permissions:
        Array<out String>,
        grantResults: IntArray
    ) {}

    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {}

    /**
     * Unlike the other hooks, these take no activity or fragment argument.
     */
    fun onFirstResume() {}

    fun onLastPause() {}

    fun onBackPressed() {}

    fun onFragmentPreAttached(
        fragment: Fragment
    ) {}

    fun onFragmentAttached(
        fragment: Fragment
    ) {}

    fun onFragmentActivityCreated(fragment: Fragment) {}

    fun onFragmentSaveInstanceState(fragment: Fragment) {}

    fun onFragmentViewCreated(fragment: Fragment) {}

    fun onFragmentViewDestroyed(fragment: Fragment) {}

    fun onFragmentDetached(fragment: Fragment) {}

}
