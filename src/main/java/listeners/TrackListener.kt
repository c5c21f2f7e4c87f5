/*
 * Declares what a track row can ask its screen to do: show actions, contact someone, open a URL or
 * share a track.
 */
package listeners
import actions.ActionItem
import actions.ActionMetadata
import com.renvolia.templateapp.core.tracks.TrackType
import disposables.Disposable
import intents.CallIntent
import intents.EmailIntent

/**
 * Actions on the rows of the track list.
 */
interface TrackListener {
    fun setDisposable(disposer: Disposable)
    fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>)
    /**
     * dialTelephone and sendSms share CallIntent, which offers dial and sendMessage.
     */
    fun dialTelephone(telephone: CallIntent)
    fun composeEmail(email: EmailIntent)
    fun openUrl(url: String)
    fun sendSms(telephone: CallIntent)
    fun shareTrack(track: TrackType)
}
