package resolver
import android.graphics.Color

/**
 * A station's own colour, when its id is a colour such as "#1E88E5"; null otherwise.
 */
class ColorParser(private val id: String) {

    fun parse(): Int? = try {
        Color.parseColor(id)
    } catch (e: IllegalArgumentException) {
        null
    }
}
