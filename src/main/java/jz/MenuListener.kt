package jz

import disposables.Disposable
import hv.MenuItem

interface MenuListener {
    fun onDisposableCreated(disposer: Disposable)
    fun onMenuItemSelected(menuItem: MenuItem)
}
