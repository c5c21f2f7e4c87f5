package ui
import android.app.Activity
import androidx.core.view.WindowCompat

object StatusBarHelper {

    /**
     * Colours the status bar; on a light background its icons are drawn dark.
     */
    fun setup(activity: Activity, color: Int, light: Boolean) {
        val window = activity.window
        @Suppress("DEPRECATION")
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
