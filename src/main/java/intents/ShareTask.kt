/*
 * Shares plain text through the system chooser, adding a subject only when one is given.
 */
package intents

import android.app.Activity
import android.content.Intent

/**
 * Text to share through the system share sheet.
 */
open class ShareTask(val text: String, val subject: String? = null) {

    fun share(activity: Activity, options: ShareOptions) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
        }
        // The chooser opens even when the user has set a default app for sending.
        activity.startActivity(Intent.createChooser(intent, options.chooserTitle))
    }
}
