package actions
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A sheet listing the actions; choosing one runs it through the screen's [ContentActions].
 */
class ActionSheet : DialogFragment() {

    private var metadata: ActionMetadata? = null
    private var actions: List<ActionItem> = emptyList()
    private var contentActions: ContentActions? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recreated by the system, the sheet has lost its actions, so it closes.
        if (contentActions == null) dismissAllowingStateLoss()
        return AlertDialog.Builder(requireContext())
            .setTitle(metadata?.title)
            .setItems(actions.map { it.title }.toTypedArray()) { _, which ->
                contentActions?.let { actions[which].perform(it) }
            }
            .create()
    }

    companion object {
        fun create(metadata: ActionMetadata, actions: List<ActionItem>, contentActions: ContentActions) =
            ActionSheet().apply {
                this.metadata = metadata
                this.actions = actions
                this.contentActions = contentActions
            }
    }
}
