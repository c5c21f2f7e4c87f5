/*
 * Shows a feature feed's on-demand items as a plain text list. onViewCreated wires row clicks and
 * calls loadItems. loadItems resolves a feed id from the arguments and observes the repository's
 * items for it. Each emission goes to show, which clears the previous row view models and builds
 * new ones bound to the activity's player and a download manager. Tapped rows are handed to their
 * view model, and openItem passes an item to the host activity for its detail page.
 */
package ondemand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import belt.BeltItemType
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM
import downloads.ODDownloadManager
import repository.AppRepository

/**
 * A feature feed's items, a row each through its ODListItemVM; a row opens the item's detail.
 */
open class OnDemandListFragment : Fragment(), ODListItemVM.ODListItemCallback {

    /**
     * Set in onCreateView, since the fragment's whole view is this list.
     */
    private lateinit var list: ListView
    /**
     * Index-aligned with the adapter's entries, so a click position selects the matching view
     * model.
     */
    private var rows: List<ODListItemVM> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list.setOnItemClickListener { _, _, position, _ -> rows[position].onItemClick() }
        loadItems()
    }

    /** The feed given, or else the feature's first feed, as it loads. */
    protected open fun loadItems() {
        // Without a feed_id, the first feed of the feature from AppRepository is used. With
        // neither id, or a feature with no feeds, nothing is observed and the list stays empty.
        val featureId = arguments?.getString("feature_id")
        val feedId = arguments?.getString("feed_id")
            ?: featureId?.let { AppRepository.getFeature(it) }?.feeds?.firstOrNull()?.id
        // Observation is tied to the view lifecycle owner, so it ends with the view.
        feedId?.let { ODFeedRepo.getODItemsForFeed(it) }?.observe(viewLifecycleOwner) { show(it) }
    }

    protected fun show(items: List<ODItem>) {
        // The previous rows are cleared before the new list replaces them.
        rows.forEach { it.clear() }
        rows = items.mapIndexed { index, item ->
            ODListItemVM().apply {
                // The host activity must be a BaseActivity, or this cast throws.
                itemVM.player = (requireActivity() as BaseActivity).getPlayer()
                itemVM.downloadManager = ODDownloadManager()
                setView(this@OnDemandListFragment)
                // Each row is bound with the whole list and its own index; for example, the third
                // item gets index 2.
                bind(Startup.LayoutType.THEME_ONE, item, items, null, index)
            }
        }
        // The adapter shows titles only. Clicks resolve through rows, not through the adapter's
        // data.
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows.map { it.itemVM.title })
    }

    /**
     * The host activity must implement OnDemandHost.
     */
    override fun openItem(odItem: ODItem) {
        (requireActivity() as OnDemandHost).openItemDetail(odItem)
    }

    // The list has no menu of its own.
    override fun openMenu(action: BeltItemType, odItem: ODItem, vm: ODListItemVM) {}

    override fun onDestroyView() {
        // Releases the row view models together with the view.
        rows.forEach { it.clear() }
        super.onDestroyView()
    }

    companion object {
        /**
         * Either id may be null; loadItems then falls back as described there.
         */
        fun newInstance(featureId: String?, feedId: String?) = OnDemandListFragment().apply {
            arguments = bundleOf("feature_id" to featureId, "feed_id" to feedId)
        }
    }
}
