package remoteindicator

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Stand-in for the cast SDK's remote indicator art (not rebuilt): a plain grey circle.
 */
object RemoteIndicators {

    fun forActivity(activity: Activity): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.GRAY)
        val size = (24 * activity.resources.displayMetrics.density).toInt()
        setSize(size, size)
    }
}
