/*
 * Declares one callback for each item the second home tab can open. Some callbacks pass the owning
 * feature along with the item. onDisposerCreated hands over the subscription that the screen
 * disposes.
 */
package listeners

import actions.ActionItem
import actions.ActionMetadata
import app.base.TransitionSource
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import disposables.Disposable
import intents.CallIntent
import intents.EmailIntent
import social.SocialProfile

/**
 * Taps on the items of the second home tab, handed to its screen.
 */
interface ItemActionListener {
    fun onFeatureClicked(feature: Startup.Station.Feature)
    fun onChannelClicked(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    fun onOnDemandItemDetailClicked(odItem: ODItem)
    fun onEpisodeClicked(item: Episode)
    fun onSocialProfileClicked(socialProfile: SocialProfile)
    /**
     * Takes no item; the tab asks its screen to reload.
     */
    fun onRefreshRequested()
    fun onLinkClicked(link: Startup.Station.Link, feature: Startup.Station.Feature)
    fun onNewsItemClicked(item: NewsItem)
    fun onYouTubeItemClicked(youTubeItem: YouTubeItem)
    /**
     * Pairs the metadata with the actions the sheet lists.
     */
    fun onMetadataRequested(metadata: ActionMetadata, actions: List<ActionItem>)
    fun onShareTrack(track: TrackType)
    fun onDisposerCreated(disposer: Disposable)
    fun onSocialItemClicked(socialItem: SocialItem, feature: Startup.Station.Feature)
    /**
     * onCallClicked and onTextClicked both get a CallIntent, which offers dial and sendMessage.
     */
    fun onCallClicked(telephone: CallIntent)
    fun onTextClicked(telephone: CallIntent)
    fun onEmailClicked(email: EmailIntent)
    fun onStationClicked(station: Startup.Station, transitionSource: TransitionSource?)
    fun onUrlClicked(url: String)
}
