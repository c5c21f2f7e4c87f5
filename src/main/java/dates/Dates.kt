package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * An RSS date ("EEE, d MMM yyyy HH:mm:ss Z"), null when it does not parse.
 */
fun String.parseDate(): Date? = try {
    SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.UK).parse(this)
} catch (e: ParseException) {
    null
}

fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
