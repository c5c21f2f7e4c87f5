/*
 * Checks the intents that the call, email, chat and share helpers start. Each helper is launched
 * from a bare Robolectric activity, and its intent is read back from the shadow's queue of started
 * activities. Each helper is tried with both a plain input and a parsed link, and the assertions
 * pin how each input becomes an action, data and extras.
 */
package intents

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Each call removes the next queued intent, so a test must read exactly one intent per helper
     * call, in the order they were started.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun callDialsAndTextsTheNumberAndALinkGivesItsNumber() {
        CallIntent("+44 20 7946 0000").dial(activity)
        started().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("+44 20 7946 0000", it.data?.schemeSpecificPart)
        }
        // An sms link is rewritten to the smsto scheme with the same number, and the message text
        // goes into the sms_body extra.
        CallIntent(Uri.parse("sms:12345")).sendMessage(activity, "Request: more jazz")
        started().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("smsto:12345", it.dataString)
            assertEquals("Request: more jazz", it.getStringExtra("sms_body"))
        }
    }

    @Test
    fun emailGoesToTheAddressesOfAnArrayOrAMailtoLink() {
        EmailIntent(arrayOf("studio@radio.test")).send(activity)
        assertArrayEquals(arrayOf("studio@radio.test"), started().getStringArrayExtra(Intent.EXTRA_EMAIL))
        // A mailto link's addresses are split on the comma into the EMAIL extra, while the data
        // keeps only the bare scheme; the query part is not checked.
        EmailIntent(Uri.parse("mailto:a@radio.test,b@radio.test?subject=Hi")).send(activity)
        started().let {
            assertEquals("mailto:", it.dataString)
            assertArrayEquals(arrayOf("a@radio.test", "b@radio.test"), it.getStringArrayExtra(Intent.EXTRA_EMAIL))
        }
    }

    @Test
    fun whatsAppOpensANumberAsAChatAndALinkAsItIs() {
        // Spaces and the plus sign are removed from the number before it is put into the chat link
        // path; a full link is opened unchanged with ACTION_VIEW.
        WhatsAppIntent("+44 7700 900123").open(activity)
        assertEquals("https://wa.me/447700900123", started().dataString)
        WhatsAppIntent("https://chat.whatsapp.com/abc").open(activity)
        started().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://chat.whatsapp.com/abc", it.dataString)
        }
    }

    @Test
    fun shareOpensTheChooserWithTheText() {
        // The chooser is titled from the options and wraps a SEND intent whose text is the message
        // and the link joined by one space.
        share.ShareContent("New single out now", "https://radio.test/p/1").share(activity, ShareOptions("Share"))
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("New single out now https://radio.test/p/1", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
