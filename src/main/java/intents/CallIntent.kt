package intents

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * A telephone number to dial or to send a text message to. A tel:, sms: or smsto: link gives its
 * number.
 */
class CallIntent(val number: String) {

    constructor(uri: Uri) : this(uri.schemeSpecificPart.orEmpty())

    fun dial(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
    }

    fun sendMessage(activity: Activity, text: String?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null))
        text?.let { intent.putExtra("sms_body", it) }
        activity.startActivity(intent)
    }
}
