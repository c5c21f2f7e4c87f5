package callbacks

import disposables.Disposable

/**
 * What a screen hosted by an activity hands back to it: its subscriptions, for the activity to
 * dispose on release, and its back press.
 */
interface ScreenCallbacks {
    fun setDisposer(disposer: Disposable)
    fun onBack()
}
