/*
 * Gets a list's disposer and the taps on startup areas.
 */
package listeners
import com.renvolia.templateapp.core.startup.Startup
import disposables.Disposable

interface AreaListener {
    fun setDisposer(disposer: Disposable)
    fun onAreaClicked(area: Startup.Area)
}
