/*
 * Backs one search results section: it keeps the current analytics section and layout, turns the
 * item count PlayerAnalytics reports for that section into two visibility flags, and relays every
 * SearchListener callback unchanged to the attached SearchView. updateSection has to run first,
 * because selectDefaultFeature and updateVisibility have no section to work with while section is
 * null. resetState clears the flags and disposes whatever Disposable setDisposer last stored.
 */
package com.renvolia.templateapp.viewmodel.adapter.search

import androidx.lifecycle.MutableLiveData
import intents.CallIntent
import intents.EmailIntent
import app.base.TransitionSource
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import theme.PrimaryColor
import search.SearchListener
import disposables.Disposable
import base.BaseViewModel
import analytics.PlayerAnalytics
import actions.ActionItem
import actions.ActionMetadata

/**
 * View Model for the search section
 */
class SearchVM(
    val style: Styles.Style,
    val strings: Languages.Language.Strings,
    val primaryColor: PrimaryColor
) : BaseViewModel<SearchVM.SearchView>(), SearchListener {

    /**
     * Written only through updateSection. Until then it is null, and selectDefaultFeature and
     * updateVisibility skip their section-specific work.
     */
    var section: PlayerAnalytics.Section? = null
        private set
    var layout: Startup.LayoutType? = null
        private set

    private var disposer: Disposable? = null

    val hasManyItems = MutableLiveData<Boolean>(false)
    val hasItems = MutableLiveData<Boolean>(false)

    interface SearchView : BaseViewModel.BaseView<SearchVM> {
        fun onYouTubeItemClicked(youTubeItem: YouTubeItem)
        fun onDefaultFeatureSelected(feature: Startup.Station.Feature?)
        fun onMetadataLoaded(metadata: ActionMetadata, actions: List<ActionItem>)
        fun onTelephoneTapped(telephone: CallIntent)
        fun onEmailClicked(email: EmailIntent)
        fun onUrlClicked(url: String)
        fun onRefresh()
        fun onTelephoneLongTapped(telephone: CallIntent)
        fun onFeatureSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
        fun onOdItemClicked(odItem: ODItem)
        fun onStationClicked(station: Startup.Station, transitionSource: TransitionSource?)
        fun onNewsClicked(item: NewsItem)
        fun onTrackClicked(track: TrackType)
    }

    /**
     * Each listener callback below only forwards to the view. getView() may be null, and then the
     * event goes nowhere.
     */
    override fun onYouTubeItemClicked(youTubeItem: YouTubeItem) {
        getView()?.onYouTubeItemClicked(youTubeItem)
    }

    override fun setDisposer(disposer: Disposable) {
        this.disposer = disposer
    }

    /**
     * postValue lets the reset be issued off the main thread, and the flags change once the main
     * thread handles the posted values. The disposer is nulled after disposing so a later reset
     * does not dispose it again.
     */
    override fun resetState() {
        super.resetState()
        hasManyItems.postValue(false)
        hasItems.postValue(false)
        disposer?.dispose()
        disposer = null
    }

    override fun onMetadataLoaded(metadata: ActionMetadata, actions: List<ActionItem>) {
        getView()?.onMetadataLoaded(metadata, actions)
    }

    override fun onTelephoneTapped(telephone: CallIntent) {
        getView()?.onTelephoneTapped(telephone)
    }

    override fun onEmailClicked(email: EmailIntent) {
        getView()?.onEmailClicked(email)
    }

    override fun onUrlClicked(url: String) {
        getView()?.onUrlClicked(url)
    }

    override fun onRefresh() {
        getView()?.onRefresh()
    }

    override fun onTelephoneLongTapped(telephone: CallIntent) {
        getView()?.onTelephoneLongTapped(telephone)
    }

    override fun onFeatureSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
        getView()?.onFeatureSelected(channel, feature)
    }

    override fun onOdItemClicked(odItem: ODItem) {
        getView()?.onOdItemClicked(odItem)
    }

    override fun onStationClicked(station: Startup.Station, transitionSource: TransitionSource?) {
        getView()?.onStationClicked(station, transitionSource)
    }

    override fun onNewsClicked(item: NewsItem) {
        getView()?.onNewsClicked(item)
    }

    override fun onTrackClicked(track: TrackType) {
        getView()?.onTrackClicked(track)
    }

    /**
     * Both fields are set before updateVisibility because it reads section to pick the item count.
     */
    fun updateSection(layout: Startup.LayoutType, section: PlayerAnalytics.Section) {
        this.section = section
        this.layout = layout
        updateVisibility()
    }

    /**
     * Analytics is told about the section even when it is null.
     */
    fun selectDefaultFeature() {
        PlayerAnalytics.selectSection(section)
        section?.let { searchSection ->
            searchSection.features.firstOrNull()?.let { feature ->
                getView()?.onDefaultFeatureSelected(feature)
            }
            // This branch and the first-feature branch cannot both fire, since one needs a
            // non-empty feature list and the other an empty one. A section other than STATIONS
            // with no features gets no callback at all.
            if (searchSection == PlayerAnalytics.Section.STATIONS && searchSection.features.isEmpty()) {
                // If we are searching stations but there are no feeds we don't have an option so select null
                getView()?.onDefaultFeatureSelected(null)
            }
        }
    }

    /**
     * setValue must run on the main thread, unlike the postValue calls in resetState. For example,
     * 3 items gives hasItems true and hasManyItems false, 4 items makes both true, and 0 leaves
     * both false.
     */
    fun updateVisibility() {
        section?.let { searchSection ->
            hasManyItems.setValue(PlayerAnalytics.getItemCount(searchSection) > 3)
            hasItems.setValue(PlayerAnalytics.getItemCount(searchSection) > 0)
        }
    }
}
