/*
 * Builds a flat search result list. For each section with items, it shows a header row with the
 * section's first feature title, then that section's entries whose title contains the query,
 * ignoring case. Each row pairs its label with a click action that calls into the section's
 * SearchVM. The SearchView callbacks below open pages through the activity's navigator or act
 * through the activity itself. onRefresh rebuilds the section view models from scratch after
 * clearing the old ones, and onDestroyView clears them again.
 */
package search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import actions.ActionItem
import actions.ActionMetadata
import app.base.BaseActivity
import app.base.TransitionSource
import auth.ConsentManager
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.search.SearchVM
import intents.CallIntent
import intents.EmailIntent
import navigation.Navigator.Tab
import analytics.PlayerAnalytics
import repository.AppRepository

/**
 * The search results by section, each through its SearchVM: a section the station has features of
 * shows its first feature's title, then its stations, on-demand items (of the feature, when one is
 * given) or tracks whose title holds the query. A result opens through the navigator.
 */
class SearchFragment : Fragment(), SearchVM.SearchView {

    private lateinit var list: ListView
    private var sections: List<SearchVM> = emptyList()

    /**
     * Casts the host to BaseActivity, so any other host activity throws ClassCastException.
     */
    private val activity get() = requireActivity() as BaseActivity
    /**
     * Read from the activity's page config on each use.
     */
    private val navigator get() = activity.getPageConfig()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = onRefresh()

    override fun onRefresh() {
        // The old view models are cleared before they are replaced.
        sections.forEach { it.clear() }
        // One view model per Section value, each set to the THEME_ONE layout.
        sections = PlayerAnalytics.Section.values().map { section ->
            SearchVM(AppRepository.getStyle(), AppRepository.getStrings(), AppRepository.getPrimaryColor()).apply {
                setView(this@SearchFragment)
                updateSection(Startup.LayoutType.THEME_ONE, section)
            }
        }
        val query = arguments?.getString("query").orEmpty()
        // A section whose hasItems is not true, null included, is left out entirely, header too.
        val rows = sections.filter { it.hasItems.value == true }.flatMap { vm ->
            val section = vm.section!!
            val results: List<Pair<String?, () -> Unit>> = when (section) {
                // Station results come from PlayerAnalytics, filtered by the consent station
                // filter.
                PlayerAnalytics.Section.STATIONS -> PlayerAnalytics.getStations(ConsentManager.getStationFilter())
                    .map { it.name to { vm.onStationClicked(it, null) } }
                // With a feature_id argument, only that feature's on-demand items are searched;
                // otherwise all of them are.
                PlayerAnalytics.Section.ON_DEMAND -> (arguments?.getString("feature_id")?.let { ODFeedRepo.getODItemsForFeature(it) } ?: ODFeedRepo.getODItems())
                    .map { it.title to { vm.onOdItemClicked(it) } }
                // A null track list gives no track rows.
                PlayerAnalytics.Section.TRACKS -> TracksFeedRepo.getRecentlyPlayedPlusNowPlayingObservableList().value.orEmpty()
                    .map { it.title to { vm.onTrackClicked(it) } }
            }
            // The header row does nothing when tapped. A null title never matches, and an empty
            // query matches every titled entry. first() throws when the section has no features.
            listOf(section.features.first().title to {}) + results.filter { it.first?.contains(query, ignoreCase = true) == true }
        }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows.map { it.first })
        // Positions index straight into rows, which have the same order as the adapter.
        list.setOnItemClickListener { _, _, position, _ -> rows[position].second() }
    }

    /**
     * Opens the detail page with the item's own feature and feed.
     */
    override fun onOdItemClicked(odItem: ODItem) = navigator.navigate(Tab.ON_DEMAND_DETAIL, odItem.feature, odItem.feed, odItem)

    override fun onStationClicked(station: Startup.Station, transitionSource: TransitionSource?) =
        navigator.navigate(Tab.STATION_CHANGE, data = station.stationId, transitionSource = transitionSource)

    /**
     * The tapped track is not passed on; the page of the first track feature opens.
     */
    override fun onTrackClicked(track: TrackType) =
        navigator.navigate(Tab.TRACKS, AppRepository.getFeatures(Startup.FeatureType.TRACK).firstOrNull())

    override fun onYouTubeItemClicked(youTubeItem: YouTubeItem) =
        navigator.navigate(Tab.YOU_TUBE_ITEM_DETAIL, youTubeItem.feature, youTubeItem.feed, youTubeItem)

    override fun onNewsClicked(item: NewsItem) {
        // Items without a link do nothing.
        item.item.link?.let { activity.openWebView(it, item.item.getTitle()) }
    }

    override fun onUrlClicked(url: String) = navigator.navigate(Tab.WEB, data = url)

    override fun onFeatureSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) =
        navigator.openChannel(Tab.ON_DEMAND, feature, channel)

    override fun onDefaultFeatureSelected(feature: Startup.Station.Feature?) {
        // A null feature does nothing.
        feature?.let { navigator.navigate(Tab.NOT_DEFINED, it) }
    }

    override fun onMetadataLoaded(metadata: ActionMetadata, actions: List<ActionItem>) = activity.showActions(metadata, actions)

    override fun onTelephoneTapped(telephone: CallIntent) = activity.callContact(telephone)

    override fun onTelephoneLongTapped(telephone: CallIntent) = activity.contactTelephone(telephone)

    override fun onEmailClicked(email: EmailIntent) = activity.onEmailContact(email)

    override fun onDestroyView() {
        sections.forEach { it.clear() }
        super.onDestroyView()
    }

    companion object {
        fun newInstance(query: String, featureId: String?) = SearchFragment().apply {
            // A null featureId is stored as null and read back as null, which searches all
            // on-demand items.
            arguments = bundleOf("query" to query, "feature_id" to featureId)
        }
    }
}
