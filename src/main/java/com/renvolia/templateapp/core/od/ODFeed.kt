/*
 * startFeed hands parse to FeedLifecycle, and each FeedState it produces is queued on the channel.
 * The subscriber reads those states through openSubscription. stopFeed stops the lifecycle and
 * closes the channel for good, so a start after a stop delivers nothing.
 */
package com.renvolia.templateapp.core.od

import android.util.Xml
import com.renvolia.templateapp.core.startup.Startup
import feedlifecycle.FeedLifecycle
import feedlifecycle.FeedState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One podcast feed of an on-demand feature. Each load's result, its items parsed from the RSS,
 * goes to the one subscriber.
 */
class ODFeed(
    val station: Startup.Station,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed,
    private val lifecycle: FeedLifecycle
) {

    /**
     * Unlimited capacity, so trySend never fails for lack of space while the channel is open;
     * results queue until they are read.
     */
    private val channel = Channel<FeedState<List<ODItem>>>(Channel.UNLIMITED)

    /**
     * Every caller gets the same channel, and each element goes to one receiver, so two
     * subscribers would split the results.
     */
    fun openSubscription(): ReceiveChannel<FeedState<List<ODItem>>> = channel

    fun startFeed() {
        lifecycle.start(::parse) { channel.trySend(it) }
    }

    fun stopFeed() {
        // The lifecycle is stopped first; any result sent after the close is dropped by trySend.
        lifecycle.stop()
        channel.close()
    }

    /**
     * Reads each item's guid, title, description, pubDate, enclosure and itunes:image; an item
     * without an image takes the channel's.
     */
    fun parse(stream: InputStream): List<ODItem> {
        val parser = Xml.newPullParser()
        // With namespaces off, prefixed tags arrive under their literal names, such as
        // "itunes:image".
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(stream, null)
        val items = arrayListOf<ODItem>()
        // Items that end before the channel's itunes:image is seen get no channel image.
        var channelImage: String? = null
        var fields: HashMap<String, String>? = null
        var text = StringBuilder()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    // Reset at each start tag, so only the text inside the latest element is kept.
                    text = StringBuilder()
                    val f = fields
                    when (parser.name) {
                        "item" -> fields = hashMapOf()
                        "enclosure" -> if (f != null) {
                            // A missing attribute is stored as an empty string, which item() turns
                            // into null.
                            f["url"] = parser.getAttributeValue(null, "url") ?: ""
                            f["type"] = parser.getAttributeValue(null, "type") ?: ""
                        }
                        "itunes:image" -> {
                            // This continue moves on to the next parser event, so an itunes:image
                            // with no href is ignored.
                            val href = parser.getAttributeValue(null, "href") ?: continue
                            // Inside an item the image is the item's; outside any item it becomes
                            // the channel's fallback.
                            if (f != null) f["image"] = href else channelImage = href
                        }
                    }
                }
                XmlPullParser.TEXT -> text.append(parser.text)
                XmlPullParser.END_TAG -> {
                    // End tags outside an item are ignored.
                    val f = fields ?: continue
                    when (parser.name) {
                        "item" -> {
                            items.add(item(f, channelImage))
                            fields = null
                        }
                        "guid", "title", "description", "pubDate" -> f[parser.name] = text.toString().trim()
                    }
                }
            }
        }
        return items
    }

    private fun item(fields: Map<String, String>, channelImage: String?): ODItem {
        val publishDate = fields["pubDate"]
        // With no guid, the enclosure URL becomes the id. publishDateMs is 0 when the date is
        // missing or can't be parsed.
        return ODItem(
            theId = fields["guid"] ?: fields["url"],
            title = fields["title"],
            description = fields["description"],
            imageUrl = fields["image"] ?: channelImage,
            publishDate = publishDate,
            publishDateMs = publishDate?.let { parseDate(it) } ?: 0L,
            mediaUrl = fields["url"]?.takeIf { it.isNotEmpty() },
            mediaMimeType = fields["type"]?.takeIf { it.isNotEmpty() },
            feature = feature,
            feed = feed
        )
    }

    private fun parseDate(date: String): Long? {
        return try {
            // Parses RSS dates such as "Tue, 3 Jun 2008 11:05:30 +0000"; Locale.UK reads English
            // day and month names whatever the device locale.
            SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.UK).parse(date)?.time
        } catch (e: Exception) {
            // Any parse failure gives null, which item() turns into 0.
            null
        }
    }
}
