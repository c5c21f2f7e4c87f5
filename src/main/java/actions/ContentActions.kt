/*
 * Declares the calls a screen's content makes on its host: opening stations, on-demand items, web
 * pages, help and the sleep timer, and reaching a contact by email, call, SMS or WhatsApp.
 * ActionSheet passes its implementation to the chosen ActionItem's perform.
 */
package actions
import app.base.TransitionSource
import com.renvolia.templateapp.core.od.ODItem
import intents.CallIntent
import intents.EmailIntent
import intents.WhatsAppIntent

/**
 * What a screen's content asks its activity to do.
 */
interface ContentActions {
    fun openStation(stationId: String, transitionSource: TransitionSource?)
    fun onContactActionComplete()
    fun onEmailContact(email: EmailIntent)
    fun callContact(telephone: CallIntent)
    /**
     * The CallIntent supplies the number, and the message is the SMS body.
     */
    fun sendSms(telephone: CallIntent, message: String)
    fun sendWhatsApp(whatsApp: WhatsAppIntent)
    fun sendEmailAddresses(emailAddresses: Array<String>)
    fun openWebView(webUrl: String, title: String?)
    fun openExternalBrowser(url: String)
    fun openHelp()
    fun openSleepTimer()
    fun onOdItemSelected(odItem: ODItem)
    fun onPlaylistOpened(segmentId: String?)
    fun onProfileOpened(profileUrl: String?)
    fun onContentOpened(id: String?, title: String?)
}
