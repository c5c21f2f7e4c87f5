/*
 * Receives the requests of favourite-track rows to show an action menu or to share, plus the
 * list's disposer.
 */
package listeners

import actions.ActionItem
import actions.ActionMetadata
import com.renvolia.templateapp.core.tracks.TrackType
import disposables.Disposable

interface FavouriteTracksListener {
    fun onShowActions(metadata: ActionMetadata, actions: List<ActionItem>)
    fun onDisposerCreated(disposer: Disposable)
    fun onShareTrack(track: TrackType)
}
