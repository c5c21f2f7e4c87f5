package com.renvolia.templateapp.core.news

import com.renvolia.templateapp.core.startup.Startup
import feed.FeedItem

/**
 * One article of a news feed, with the feature and feed it came from.
 */
class NewsItem(val item: FeedItem, val feed: Startup.Station.Feed, val feature: Startup.Station.Feature)
