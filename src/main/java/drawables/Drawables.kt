package drawables

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import kotlin.math.roundToInt

fun Drawable.applyTint(color: Int) {
    setTint(color)
}

/**
 * Wraps the drawable in a ripple: the selected colour while pressed, the default colour
 * otherwise, both at the given alpha (0 to 1).
 */
fun Drawable.toRippleDrawable(defaultColor: Int, selectedColor: Int, alpha: Float): Drawable {
    fun withAlpha(color: Int) =
        Color.argb((alpha * 255).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
    val colors = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
        intArrayOf(withAlpha(selectedColor), withAlpha(defaultColor))
    )
    return RippleDrawable(colors, this, null)
}
