/*
 * Shows one on-demand item looked up by id in ODItemRegistry. newInstance registers the item and
 * stores its id in the arguments. onCreateView reads the id back, binds the view model with the
 * item and its feed's items, and builds a vertical layout with the title, the description and a
 * play button.
 */
package ondemanddetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM
import downloads.ODDownloadManager
import registry.ODItemRegistry

/** One on-demand item: its title and description, and a button that plays it. */
class OnDemandDetailFragment : Fragment() {

    /**
     * Bound in onCreateView and cleared in onDestroyView.
     */
    private val vm = ODItemVM()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val item = arguments?.getString("id")?.let { ODItemRegistry.get(it) }
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // A missing or unknown id returns an empty layout and leaves the view model unbound.
        item ?: return layout
        vm.player = (requireActivity() as BaseActivity).getPlayer()
        vm.downloadManager = ODDownloadManager()
        // When the feed has no loaded value, the list falls back to just this item, so bind always
        // receives a list that contains it.
        vm.bind(Startup.LayoutType.THEME_ONE, item, ODFeedRepo.getODItemsForFeed(item.feed.id.orEmpty())?.value ?: listOf(item))
        layout.addView(TextView(requireContext()).apply { text = vm.title })
        layout.addView(TextView(requireContext()).apply { text = item.description })
        layout.addView(Button(requireContext()).apply {
            text = "Play"
            setOnClickListener { vm.play() }
        })
        return layout
    }

    override fun onDestroyView() {
        vm.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(item: com.renvolia.templateapp.core.od.ODItem) = OnDemandDetailFragment().apply {
            ODItemRegistry.register(item)
            arguments = bundleOf("id" to item.theId)
        }
    }
}
