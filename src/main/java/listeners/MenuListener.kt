/*
 * Gets a menu list's disposer and the menu item that was tapped.
 */
package listeners
import disposables.Disposable
import menu.MenuItem

interface MenuListener {
    fun onDisposableCreated(disposer: Disposable)
    fun onMenuItemSelected(menuItem: MenuItem)
}
