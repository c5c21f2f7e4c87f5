package intents

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens a WhatsApp chat: the target is either a link or a telephone number.
 */
class WhatsAppIntent(val target: String) {

    fun open(activity: Activity) {
        val url = if (target.startsWith("http")) target else "https://wa.me/" + target.filter { it.isDigit() }
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
