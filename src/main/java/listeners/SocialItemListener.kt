package listeners

import actions.ActionItem
import actions.ActionMetadata
import com.renvolia.templateapp.core.social.SocialItem
import disposables.Disposable

/**
 * Taps on the rows of the social feed.
 */
interface SocialItemListener {
    fun setDisposer(disposer: Disposable)
    fun onShowMetadata(metadata: ActionMetadata, actions: List<ActionItem>)
    fun onShare(socialItem: SocialItem)
    fun onItemClicked(item: SocialItem)
}
