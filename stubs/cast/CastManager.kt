package cast

import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import java.lang.ref.WeakReference

/**
 * Stand-in for the cast SDK's session manager (not rebuilt): it finds no cast devices, so the
 * cast buttons it is given stay hidden.
 */
object CastManager {

    private val buttons = mutableListOf<WeakReference<MediaRouteButton>>()

    /** Cast devices found on the network: none, as there is no cast SDK. */
    val devices: List<String> = emptyList()

    fun registerButton(button: MediaRouteButton) {
        buttons.add(WeakReference(button))
    }

    /** Shows the registered buttons only while there is a device to cast to. */
    fun refresh() {
        buttons.removeAll { it.get() == null }
        buttons.forEach { it.get()?.visibility = if (devices.isEmpty()) View.GONE else View.VISIBLE }
    }
}
