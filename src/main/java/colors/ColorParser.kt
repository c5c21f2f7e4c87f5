package colors
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Parses the hex colours of the configuration: #RRGGBB or #AARRGGBB.
 */
object ColorParser {

    @ColorInt
    fun parse(color: String): Int = Color.parseColor(color)
}
