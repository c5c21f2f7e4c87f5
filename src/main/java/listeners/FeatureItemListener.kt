/*
 * Declares one callback for each kind of belt item a home-page tap can open. onDisposerCreated
 * hands over the subscription that the screen must dispose. Several callbacks pass the feature
 * that the item belongs to alongside the item.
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
 * Taps on the items of the home page's belts, handed to the home screen.
 */
interface FeatureItemListener {
    fun onYouTubeItemSelected(youTubeItem: YouTubeItem)
    fun onDisposerCreated(disposer: Disposable)
    /**
     * The metadata and the actions together describe the sheet; the implementer decides how to
     * show it.
     */
    fun onShowActions(metadata: ActionMetadata, actions: List<ActionItem>)
    fun onODItemDetailSelected(odItem: ODItem)
    fun onNewsItemSelected(item: NewsItem)
    /**
     * A channel tap carries both the feed and the feature that lists it.
     */
    fun onChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    /**
     * Takes no item, unlike every other tap callback here.
     */
    fun onListenLive()
    fun onShareTrack(track: TrackType)
    fun onFeatureSelected(feature: Startup.Station.Feature)
    fun onUrlSelected(url: String)
    fun onEpisodeSelected(item: Episode)
    fun onStationSelected(station: Startup.Station, transitionSource: TransitionSource?)
    fun onSocialProfileSelected(socialProfile: SocialProfile)
    fun onSocialItemSelected(socialItem: SocialItem, feature: Startup.Station.Feature)
    fun onStationLinkSelected(link: Startup.Station.Link, feature: Startup.Station.Feature)
    /**
     * The contact callbacks hand over built intents. The receiver still supplies an Activity,
     * because EmailIntent.send and CallIntent.dial each take one.
     */
    fun onEmailAddress(email: EmailIntent)
    fun onCallNumber(telephone: CallIntent)
    fun onDial(telephone: CallIntent)
}
