/*
 * Keeps the on-demand feeds of each station from a Startup and turns their load results into
 * observable lists of items. init builds one ODFeed per configured feed and starts them. Each
 * feed's results arrive through a main-thread coroutine that registers the items and refreshes
 * both the unsorted and the newest-first maps by feed and by feature, plus the overall latest
 * item. The getters and observers read those maps, so they return nothing until init has created
 * the entries. clearDown stops every feed and empties the stored state.
 */
package com.renvolia.templateapp.core.od

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.renvolia.framework.resource.ResourceManager
import com.renvolia.templateapp.core.startup.Startup

import urlparams.DynamicUrlParameters

import bundled.ODFeedResource

import feedlifecycle.FeedLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach

import java.net.MalformedURLException
import java.net.URL

import logging.Logger

import registry.ODItemRegistry

import app.feed.FeedConfig
import feeds.FeedLoader

object ODFeedRepo {

    /**
     * On-demand features per station id, filled by init and read by getODItemsForStation to find
     * the station's feature ids.
     */
    private val featuresByStationId: HashMap<String, MutableList<Startup.Station.Feature>> = HashMap()

    private val feedsByStationId: HashMap<String, ArrayList<ODFeed>> = hashMapOf()
    /**
     * feedsByStationId holds every feed of a station; the two maps below split that same list into
     * startup and deferred feeds.
     */
    private val startupFeedsByStationId: HashMap<String, ArrayList<ODFeed>> = hashMapOf()
    private val startupDeferredFeedsByStationId: HashMap<String, ArrayList<ODFeed>> = hashMapOf()

    /**
     * Every feed's items merged and sorted newest first; its head is what latestPodcast carries.
     */
    private var allPodcastsSorted: MutableList<ODItem> = arrayListOf()
    private val feedSortedPodcastMap = HashMap<String, MutableLiveData<List<ODItem>>>()
    private val featureSortedPodcastMap = HashMap<String, MutableLiveData<List<ODItem>>>()
    private val featureFeedSortedPodcastMap = hashMapOf<String, HashMap<String, List<ODItem>>>()

    private val feedPodcastMap = HashMap<String, MutableLiveData<List<ODItem>>>()
    private val featurePodcastMap = HashMap<String, MutableLiveData<List<ODItem>>>()
    private val featureFeedPodcastMap = hashMapOf<String, HashMap<String, List<ODItem>>>()

    private val latestPodcast = MutableLiveData<ODItem>()

    @Synchronized
    private fun generateFeaturePodcastMap(featureId: String, feedId: String, odItems: List<ODItem>) {
        // postValue delivers later, so getODItems and getODItemsForFeed may show the previous load
        // briefly.
        feedPodcastMap[feedId]?.postValue(odItems.toMutableList())

        featureFeedPodcastMap[featureId]?.apply {
            set(feedId, odItems)
        } ?: run {
            val feedMap = hashMapOf<String, List<ODItem>>()
            feedMap[feedId] = odItems
            featureFeedPodcastMap[featureId] = feedMap
        }

        // A feature's list is its feeds' lists joined in HashMap order, so feed order within the
        // feature is unspecified.
        val items = featureFeedPodcastMap[featureId]?.flatMap { it.value } ?: emptyList()
        // setValue must run on the main thread, which holds because the caller's coroutine uses
        // Dispatchers.Main.
        featurePodcastMap[featureId]?.let { it.value = items } ?: run { featurePodcastMap[featureId] = MutableLiveData(items) }
    }

    @Synchronized
    private fun generateFeatureSortedPodcastMap(featureId: String, feedId: String, odItems: List<ODItem>) {
        // Example: items published at 100, 300 and 200 ms become 300, 200, 100.
        val sortedByLatest = odItems.sortedByDescending { it.publishDateMs }

        // Set at once (the caller runs on Main): allPodcastsSorted below reads it back, and a
        // posted value would still hold the previous load's items there.
        feedSortedPodcastMap[feedId]?.value = sortedByLatest.toMutableList()

        featureFeedSortedPodcastMap[featureId]?.apply {
            set(feedId, sortedByLatest)
        } ?: run {
            val feedMap = hashMapOf<String, List<ODItem>>()
            feedMap[feedId] = sortedByLatest
            featureFeedSortedPodcastMap[featureId] = feedMap
        }

        // The joined lists are sorted again, so a feature's items interleave by date across feeds
        // rather than feed by feed.
        val items = featureFeedSortedPodcastMap[featureId]?.flatMap { it.value }
            ?.sortedByDescending { it.publishDateMs } ?: emptyList()

        featureSortedPodcastMap[featureId]?.let { it.value = items } ?: run { featureSortedPodcastMap[featureId] = MutableLiveData(items) }

        // Feeds without an entry in feedSortedPodcastMap, such as those removed by clearDown, do
        // not count here.
        allPodcastsSorted = feedSortedPodcastMap.flatMap { entry -> entry.value.value ?: emptyList() }
            .sortedByDescending { it.publishDateMs }
            .toMutableList()
        // An empty merge leaves latestPodcast at its previous value.
        if (allPodcastsSorted.isNotEmpty()) latestPodcast.postValue(allPodcastsSorted[0])
    }

    private fun getFeatures(station: Startup.Station): List<Startup.Station.Feature> {
        // Only ON_DEMAND features count; a station with no features gives an empty list.
        return station.features?.filter { feature -> feature.type == Startup.FeatureType.ON_DEMAND } ?: mutableListOf()
    }

    /**
     * Lists inside the station maps are emptied in place, so their keys stay and the getters
     * return empty lists rather than null.
     */
    fun clearDown() {
        featuresByStationId.onEach {
            it.value.clear()
        }
        feedsByStationId.onEach { entry ->
            entry.value.forEach { feed ->
                feed.stopFeed()
            }
            entry.value.clear()
        }
        startupFeedsByStationId.onEach { entry ->
            entry.value.forEach { feed ->
                feed.stopFeed()
            }
            entry.value.clear()
        }
        startupDeferredFeedsByStationId.onEach { entry ->
            entry.value.forEach { feed ->
                feed.stopFeed()
            }
            entry.value.clear()
        }

        // Removes the per-feed LiveData entries, so later results for those feeds no longer reach
        // feedPodcastMap or feedSortedPodcastMap.
        feedPodcastMap.values.clear()
        featureFeedPodcastMap.onEach { it.value.values.clear() }
        // Feature LiveData objects are kept so existing observers stay attached; they receive
        // null.
        featurePodcastMap.onEach { it.value.postValue(null) }

        feedSortedPodcastMap.values.clear()
        featureFeedSortedPodcastMap.onEach { it.value.values.clear() }
        featureSortedPodcastMap.onEach { it.value.postValue(null) }

        latestPodcast.postValue(null)
        allPodcastsSorted.clear()
    }

    /**
     * Returns null when the station, feature or feed has no id or the feed has no url; init then
     * leaves that feed out.
     */
    fun createFeed(station: Startup.Station, feature: Startup.Station.Feature, feed: Startup.Station.Feed): ODFeed? {
        val stationId = station.stationId ?: return null
        val featureId = feature.id ?: return null
        val feedId = feed.id ?: return null
        val featureTitle = feature.title
        val feedTitle = feed.title
        var url = feed.url ?: return null
        try {
            url = DynamicUrlParameters.applyParameters(URL(url))
        } catch (e: MalformedURLException) {
            Logger.warnWithThrowable(this, e, "Could not apply dynamic url parameters")
        }
        val bundledResource = ODFeedResource(stationId, featureId, feedId)
        // rawResourceId gives the bundled fallback resource; -1 is passed when there is none.
        val feedInfo = FeedConfig("$featureTitle : $feedTitle ODFeed", url, bundledResource.rawResourceId() ?: -1)
        val feedLoader = FeedLoader(feedInfo)
        val bundledDescriptors = ResourceManager.bundledResourceDescriptors()
        // The descriptor is null when no bundled descriptors exist or none matches the key.
        val resourceDescriptor = bundledResource.let { bundledDescriptors?.get(it.bundledResourceKey()) }
        val loadingLifecycle = FeedLifecycle(bundledDescriptor = resourceDescriptor, loader = feedLoader)
        val odFeed = ODFeed(station, feature, feed, loadingLifecycle)

        // Collect every load result of the feed and publish its items
        CoroutineScope(Dispatchers.Main).launch {
            // consumeEach runs until the subscription's channel closes, once per load result.
            odFeed.openSubscription().consumeEach { result ->
                feed.failed = result.succeeded() != true
                when (result.succeeded()) {
                    true -> {
                        Logger.info(this, "$featureTitle : $feedTitle ODFeed refreshed successfully")
                        result.data()?.let { items ->
                            items.toList().also { odItems ->
                                Logger.debug(odItems, "num of items : ${odItems.size}")
                                // Items are registered before the maps update, so observers
                                // notified by the maps can find them in ODItemRegistry.
                                odItems.onEach { ODItemRegistry.register(it) }

                                ODFeedRepo.apply {
                                    // The unsorted map runs first; both run on Main, which the
                                    // sorted variant's setValue needs.
                                    generateFeaturePodcastMap(featureId, feedId, odItems)
                                    generateFeatureSortedPodcastMap(featureId, feedId, odItems)
                                }
                            }
                        }
                    }
                    else -> {
                        // A failed result leaves every map as it was, so earlier items stay
                        // visible.
                        result.throwable()?.let {
                            Logger.errorWithThrowable(it, it, "Problem loading $featureTitle : $feedTitle ODFeed")

                        } ?: run {
                            Logger.error(this, "Problem loading $featureTitle : $feedTitle ODFeed")

                        }
                    }
                }
            }
        }

        return odFeed
    }

    fun getFeaturesForStation(stationId: String): List<Startup.Station.Feature>? {
        return featuresByStationId[stationId]
    }

    fun getFeedsForStation(stationId: String): List<ODFeed>? {
        return feedsByStationId[stationId]
    }

    /**
     * Read from posted values, so it can lag the latest load and is null before any item arrives.
     */
    fun getLatestPodcast() = latestPodcast.value

    /**
     * Joins every feed's posted list; order follows the HashMap and is unspecified.
     */
    fun getODItems(): List<ODItem> {
        val odItems = mutableListOf<ODItem>()
        feedPodcastMap.onEach {
            odItems.addAll(it.value.value ?: emptyList())
        }
        return odItems
    }

    fun getODItemsForFeature(featureId: String): List<ODItem> {
        return featurePodcastMap[featureId]?.let { liveData -> liveData.value } ?: emptyList()
    }

    fun getODItemsForFeed(feedId: String): MutableLiveData<List<ODItem>>? {
        return feedPodcastMap[feedId]
    }

    /**
     * Null when the feature is unknown or that feed has not yet delivered a successful load.
     */
    fun getODItemsForId(featureId: String, feedId: String): List<ODItem>? {
        return featureFeedPodcastMap[featureId]?.get(feedId)
    }

    /**
     * Reads the unsorted per-feed lists of each of the station's features; an unknown station
     * gives an empty list.
     */
    fun getODItemsForStation(stationId: String): MutableList<ODItem> {
        val odItems = mutableListOf<ODItem>()
        featuresByStationId[stationId]?.forEach { feature ->
            featureFeedPodcastMap[feature.id]?.toList()?.forEach {
                odItems.addAll(it.second)
            }
        }
        return odItems
    }

    fun getSortedODItemsForFeature(featureId: String): List<ODItem> {
        return featureSortedPodcastMap[featureId]?.let { liveData -> liveData.value } ?: emptyList()
    }

    fun getStartupDeferredFeedsForStation(stationId: String): List<ODFeed>? {
        return startupDeferredFeedsByStationId[stationId]
    }

    fun getStartupFeedsForStation(stationId: String): List<ODFeed>? {
        return startupFeedsByStationId[stationId]
    }

    /**
     * True as soon as any feed of the feature has a non-empty sorted list; unknown features give
     * false.
     */
    fun hasOdItemsFor(featureId: String): Boolean {
        featureFeedSortedPodcastMap[featureId]?.forEach { entry ->
            if (entry.value.isNotEmpty()) return true
        }
        return false
    }

    /**
     * Must run before the observe and getter calls, since they only use entries created here.
     */
    fun init(startup: Startup) {
        Logger.debug(this, "init")
        val stations = startup.stations
        // A null or empty station list leaves every map empty and starts no feed.
        if (stations.isNullOrEmpty()) return
        stations.forEach { station ->
            station.stationId?.let { stationId ->
                val features = getFeatures(station)
                featuresByStationId[stationId] = features.toMutableList()

                val stationFeeds = arrayListOf<ODFeed>()
                val startupStationFeeds = arrayListOf<ODFeed>()
                val startupDeferredStationFeeds = arrayListOf<ODFeed>()

                features.forEach { feature ->
                    feature.id?.let { featureId ->
                        featureSortedPodcastMap[featureId] = MutableLiveData()
                        // Entries are replaced with empty ones, so calling init again drops items
                        // loaded for these features.
                        featureFeedSortedPodcastMap[featureId] = hashMapOf()
                        featureFeedPodcastMap[featureId] = hashMapOf()
                    }
                    // The feeds of the station's earlier features, so each feature counts its own.
                    val earlierFeeds = stationFeeds.size

                    feature.feeds?.forEach { feed ->
                        feed.id?.let { feedId ->
                            feedSortedPodcastMap[feedId] = MutableLiveData()
                            feedPodcastMap[feedId] = MutableLiveData()
                        }
                        createFeed(station, feature, feed)?.let { odFeed ->
                            // Feeds past the feature's startup count are loaded later
                            when {
                                (stationFeeds.size - earlierFeeds >= feature.numFeedsToLoadAtStartup) -> startupDeferredStationFeeds.add(odFeed)
                                else -> startupStationFeeds.add(odFeed)
                            }
                            // Only created feeds are counted, so a feed skipped by createFeed does
                            // not use up the startup count.
                            stationFeeds.add(odFeed)
                        }
                    }
                }

                feedsByStationId[stationId] = stationFeeds
                startupFeedsByStationId[stationId] = startupStationFeeds
                startupDeferredFeedsByStationId[stationId] = startupDeferredStationFeeds
            }
        }
        // The startup feeds load first; the deferred ones queue behind them.
        startupFeedsByStationId.values.flatten().forEach { it.startFeed() }
        startupDeferredFeedsByStationId.values.flatten().forEach { it.startFeed() }
    }

    /**
     * observeForever needs a matching stopObservingLatestPodcast call, or the observer is never
     * released.
     */
    fun startObservingLatestPodcast(observer: Observer<ODItem>) = latestPodcast.observeForever(observer)

    fun startObservingODForFeature(observer: Observer<List<ODItem>>, featureId: String) {
        // An unknown feature id, for example before init, makes this a silent no-op.
        featurePodcastMap[featureId]?.observeForever(observer)
    }

    fun startObservingSortedODForFeature(observer: Observer<List<ODItem>>, featureId: String) {
        // Same rule as above, for the newest-first list fed by generateFeatureSortedPodcastMap.
        featureSortedPodcastMap[featureId]?.observeForever(observer)
    }

    fun stopObservingLatestPodcast(observer: Observer<ODItem>) = latestPodcast.removeObserver(observer)

    fun stopObservingODForFeature(observer: Observer<List<ODItem>>, featureId: String) {
        // Removal only works for a feature whose LiveData still exists; clearDown keeps those, so
        // observers can still be removed after it.
        featurePodcastMap[featureId]?.removeObserver(observer)
    }

    fun stopObservingSortedODForFeature(observer: Observer<List<ODItem>>, featureId: String) {
        featureSortedPodcastMap[featureId]?.removeObserver(observer)
    }

}
