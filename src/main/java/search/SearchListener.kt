/*
 * Declares the callbacks a search results list makes to the section that hosts it: taps on each
 * kind of content, contact and link actions, feature selection, refresh, loaded action metadata
 * and a disposer hand-off. None of the methods has a body, so an implementer must provide every
 * one.
 */
package search
import actions.ActionItem
import actions.ActionMetadata
import app.base.TransitionSource
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import disposables.Disposable
import intents.CallIntent
import intents.EmailIntent

/**
 * What a search results list reports to its section.
 */
interface SearchListener {
    fun onYouTubeItemClicked(youTubeItem: YouTubeItem)
    fun setDisposer(disposer: Disposable)
    fun onMetadataLoaded(metadata: ActionMetadata, actions: List<ActionItem>)
    fun onTelephoneTapped(telephone: CallIntent)
    fun onTelephoneLongTapped(telephone: CallIntent)
    fun onEmailClicked(email: EmailIntent)
    fun onUrlClicked(url: String)
    fun onRefresh()
    fun onFeatureSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    fun onOdItemClicked(odItem: ODItem)
    /**
     * transitionSource is nullable, so an implementer must handle a call with no source.
     */
    fun onStationClicked(station: Startup.Station, transitionSource: TransitionSource?)
    fun onNewsClicked(item: NewsItem)
    fun onTrackClicked(track: TrackType)
}
