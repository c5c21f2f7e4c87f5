package listeners
import com.renvolia.templateapp.core.startup.Startup
import disposables.Disposable

/**
 * Taps on the links of a WEB feature.
 */
interface LinkListener {
    fun setDisposable(disposer: Disposable)
    fun openLink(webLink: Startup.Station.Link)
}
