/*
 * Checks the view extension helpers on real Robolectric views: tags, hex colours for backgrounds,
 * borders, tints and text, ripple and gradient backgrounds, height in dp, and the status and
 * navigation bars of the activity window. Each check reads back the drawable, layout or window
 * state the helper left, using a shadow where the platform class does not expose that state.
 */
package com.renvolia.framework.mvvvm

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.widget.AppCompatTextView
import base.LazyTestActivity
import ui.StatusBarHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewExtensionsTest {

    private val activity = Robolectric.buildActivity(LazyTestActivity::class.java).setup().get()

    /**
     * Keeps the tint list it is given, without applying it, so the test can read what
     * tintBackgroundHex passed.
     */
    private class TintRecorder : ColorDrawable() {
        var tint: ColorStateList? = null
        override fun setTintList(tint: ColorStateList?) { this.tint = tint }
    }

    @Test
    fun valuesReachTheView() {
        // Layout params are needed because setHeightDp's result is read back from
        // view.layoutParams, which a bare View lacks.
        val view = View(activity).apply { layoutParams = ViewGroup.LayoutParams(10, 10) }
        view.setViewTag("tag")
        assertEquals("tag", view.getTag(R.id.view_tag))
        // setViewTag uses the keyed tag only, leaving the plain tag null.
        assertNull(view.tag)

        view.setBackgroundColorHex("#FF0000")
        assertEquals(Color.RED, (view.background as ColorDrawable).color)
        // A null hex leaves the earlier background as it was.
        view.setBackgroundColorHex(null)
        assertEquals(Color.RED, (view.background as ColorDrawable).color)

        // Fill, stroke colour and stroke width are read back through the GradientDrawable shadow.
        view.setBackgroundWithBorderHex("#00FF00", "#0000FF", 3)
        val border = shadowOf(view.background as GradientDrawable)
        assertEquals(Color.GREEN, border.lastSetColor)
        assertEquals(3, border.strokeWidth)
        assertEquals(Color.BLUE, border.strokeColor)

        val tinted = TintRecorder()
        view.background = tinted
        view.tintBackgroundHex("#0000FF")
        assertEquals(Color.BLUE, tinted.tint!!.defaultColor)

        view.setRippleBackground("#FF0000", "#00FF00", 0.5f)
        // The ripple keeps the existing background as its content layer 0.
        assertSame(tinted, (view.background as RippleDrawable).getDrawable(0))

        view.setGradientBackground(intArrayOf(Color.RED, Color.BLUE))
        // Resizing the shader factory builds the gradient for the given colours.
        assertTrue((view.background as PaintDrawable).shaderFactory.resize(10, 10) is LinearGradient)

        view.setHeightDp(24.6f)
        // At Robolectric's default density of 1.0, 24.6 dp rounds to 25 px.
        assertEquals(25, view.layoutParams.height)

        val text = AppCompatTextView(activity)
        text.setTextColorHex("#0000FF")
        assertEquals(Color.BLUE, text.currentTextColor)
    }

    @Test
    fun barsAreHiddenAndColoured() {
        StatusBarHelper.setup(activity, Color.RED, true)
        @Suppress("DEPRECATION")
        assertEquals(Color.RED, activity.window.statusBarColor)

        activity.hideSystemBars()
        val types = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
        // Neither the status-bar bit nor the navigation-bar bit is left in the requested visible
        // types, so both bars were asked to hide.
        assertEquals(0, activity.window.insetsController!!.requestedVisibleTypes and types)
    }
}
