/*
 * Null-tolerant View and Activity extensions for tags, backgrounds, tints, system bars, height and
 * text colour. Colour strings go through toParsedColor. The style setters change nothing when any
 * needed argument is null, so callers can pass optional values straight through.
 */
package com.renvolia.framework.mvvvm

import android.app.Activity
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.appcompat.widget.AppCompatTextView
import colors.toParsedColor
import drawables.applyTint
import drawables.toRippleDrawable
import kotlin.math.roundToInt

/**
 * The tag is stored under the view_tag key, which leaves the view's plain tag untouched.
 */
fun View.setViewTag(tag: String?) = setTag(R.id.view_tag, tag)

fun View.setBackgroundColorHex(color: String?) {
    color?.let { setBackgroundColor(it.toParsedColor()) }
}

/**
 * All three values must be non-null. The stroke width goes to setStroke unchanged, in pixels, so 2
 * gives a 2-pixel border over a solid fill.
 */
fun View.setBackgroundWithBorder(backgroundColor: Int?, borderColor: Int?, borderWidth: Int?) {
    if (backgroundColor != null && borderColor != null && borderWidth != null)
        GradientDrawable().apply {
            setColor(backgroundColor)
            setStroke(borderWidth, borderColor)
        }.apply { background = this }
}

/**
 * The null checks come before parsing, so toParsedColor never sees a null.
 */
fun View.setBackgroundWithBorderHex(backgroundColor: String?, borderColor: String?, borderWidth: Int?) {
    if (backgroundColor != null && borderColor != null && borderWidth != null)
        setBackgroundWithBorder(backgroundColor.toParsedColor(), borderColor.toParsedColor(), borderWidth)
}

fun View.tintBackground(color: Int?) {
    color?.let { background.applyTint(color) }
}

fun View.tintBackgroundHex(color: String?) {
    color?.let { tintBackground(color.toParsedColor()) }
}

/**
 * The gradient runs vertically from the top (y 0) to the bottom (y = height). With null positions
 * the colours are spread evenly, so three colours sit at the top, the middle and the bottom. The
 * shader factory rebuilds it on every resize, so it follows the view's current height.
 */
fun View.setGradientBackground(colors: IntArray?) {
    if (colors != null) {
        val shaderFactory = object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader =
                LinearGradient(0f, 0f, 0f, height.toFloat(), colors, null, Shader.TileMode.REPEAT)
        }
        background = PaintDrawable().apply {
            shape = RectShape()
            setShaderFactory(shaderFactory)
        }
    }
}

/**
 * The current background is wrapped in a ripple. If there is no background, it stays null.
 */
fun View.setRippleBackground(rippleDrawableColorDefault: String?, rippleDrawableColorSelected: String?, rippleDrawableAlpha: Float?) {
    if (rippleDrawableColorDefault != null && rippleDrawableColorSelected != null && rippleDrawableAlpha != null)
        background = background?.toRippleDrawable(rippleDrawableColorDefault.toParsedColor(), rippleDrawableColorSelected.toParsedColor(), rippleDrawableAlpha)
}

/**
 * On API 30 and above, content is allowed to draw behind the bars, and both status and navigation
 * bars are hidden until a swipe shows them briefly. Older versions get the same effect through the
 * legacy immersive and fullscreen flags.
 */
fun Activity.hideSystemBars() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.setDecorFitsSystemWindows(false)
        window?.insetsController?.run {
            hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    } else {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
    }
}

/**
 * The value is rounded and stored as the layout height as given, so 12.6 becomes 13. Reassigning
 * layoutParams is what requests a new layout.
 */
fun View.setHeightDp(dp: Float) {
    layoutParams.also { it.height = dp.roundToInt(); layoutParams = it }
}

fun View.setHeightDpFloat(dp: Float) {
    layoutParams.also { it.height = dp.roundToInt(); layoutParams = it }
}

/**
 * Does nothing for null, and leaves the current text colour in place.
 */
fun AppCompatTextView.setTextColorHex(color: String?) {
    color?.let { setTextColor(it.toParsedColor()) }
}
