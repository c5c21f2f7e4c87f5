/*
 * Abstract FrameLayout for an ad, whose subclasses load and destroy it and manage AdViewListener
 * registrations.
 */
package advert

import android.content.Context
import android.widget.FrameLayout

abstract class AdView(context: Context) : FrameLayout(context) {
    abstract fun load()
    abstract fun destroy()
    abstract fun addAdListener(listener: AdViewListener)
    abstract fun removeAdListener(listener: AdViewListener)
}
