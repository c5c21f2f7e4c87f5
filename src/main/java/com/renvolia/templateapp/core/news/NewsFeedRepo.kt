/*
 * load returns a LiveData at once and fills it when JsonFeed delivers text, which parse turns into
 * FeedItems wrapped as NewsItems. parse walks pull-parser events and collects fields only between
 * item tags.
 */
package com.renvolia.templateapp.core.news

import android.util.Xml
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.JsonFeed
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedItem
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * The articles of a news feed, read from its RSS as the podcast RSS is read.
 */
object NewsFeedRepo {

    /** The feed's articles once they load; nothing when the feed fails. */
    fun load(feature: Startup.Station.Feature, feed: Startup.Station.Feed): LiveData<List<NewsItem>> =
        MutableLiveData<List<NewsItem>>().also { data ->
            JsonFeed.load("News : ${feed.title}", feed.url, -1, { text -> parse(text).map { NewsItem(it, feed, feature) } }) { items, _ ->
                feed.failed = items == null
                // On failure, feed.failed is set and the LiveData gets no value, so its observers
                // are never called.
                items?.let { data.value = it }
            }
        }

    /** Each item's title, pubDate, link and description. */
    fun parse(text: String): List<FeedItem> {
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(text))
        val items = arrayListOf<FeedItem>()
        // Null outside an item, so the channel's own title and link are skipped at 699.
        var fields: HashMap<String, String>? = null
        var value = StringBuilder()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    // The buffer is reset at every start tag, so a field keeps only the text after
                    // its last child tag. For example, "Hi <b>x</b> there" in a description
                    // becomes "x there".
                    value = StringBuilder()
                    if (parser.name == "item") fields = hashMapOf()
                }
                XmlPullParser.TEXT -> value.append(parser.text)
                XmlPullParser.END_TAG -> {
                    val f = fields ?: continue
                    when (parser.name) {
                        "item" -> {
                            // Fields missing from the item are passed as null.
                            items.add(FeedItem(f["title"], f["pubDate"], f["link"], f["description"]))
                            fields = null
                        }
                        "title", "pubDate", "link", "description" -> f[parser.name] = value.toString().trim()
                    }
                }
            }
        }
        return items
    }
}
