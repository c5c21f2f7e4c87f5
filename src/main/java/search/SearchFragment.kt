package search

import androidx.core.os.bundleOf
import com.renvolia.templateapp.core.od.ODFeedRepo
import ondemand.OnDemandListFragment

/** The on-demand items, of the feature when one is given, whose title holds the query. */
class SearchFragment : OnDemandListFragment() {

    override fun loadItems() {
        val query = arguments?.getString("query").orEmpty()
        val items = arguments?.getString("feature_id")?.let { ODFeedRepo.getODItemsForFeature(it) } ?: ODFeedRepo.getODItems()
        show(items.filter { it.title?.contains(query, ignoreCase = true) == true })
    }

    companion object {
        fun newInstance(query: String, featureId: String?) = SearchFragment().apply {
            arguments = bundleOf("query" to query, "feature_id" to featureId)
        }
    }
}
