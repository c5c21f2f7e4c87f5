package video
/**
 * What the video player plays: a titled entry with its items, each a stream and a fallback.
 */
class Playlist(val title: String?, val image: String?) {

    class Item(val source: Source, val fallback: Source? = null) {
        class Source(val src: String?, val type: String)
    }

    val items = ArrayList<Item>()

    fun addSource(item: Item) {
        items.add(item)
    }
}
