package intents

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * An email to compose to the given addresses; a mailto: link gives its addresses.
 */
class EmailIntent(val addresses: Array<String>) {

    constructor(uri: Uri) : this(uri.schemeSpecificPart.orEmpty().substringBefore('?').split(',').toTypedArray())

    fun send(activity: Activity) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        activity.startActivity(intent)
    }
}
