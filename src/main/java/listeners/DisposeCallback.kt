package listeners
import disposables.Disposable

/**
 * Hands a list's subscription to the screen that disposes it.
 */
interface DisposeCallback {
    fun onDisposableCreated(disposer: Disposable)
}
