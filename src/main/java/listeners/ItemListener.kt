package listeners
import com.renvolia.templateapp.core.youtube.YouTubeItem
import disposables.Disposable

/**
 * Taps on the rows of a YouTube feed.
 */
interface ItemListener {
    fun onItemClicked(item: YouTubeItem)
    fun onDisposableCreated(disposer: Disposable)
}
