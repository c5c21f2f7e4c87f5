package registry

import com.renvolia.templateapp.core.od.ODItem

/**
 * Every on-demand item loaded so far, by id; a reload replaces the item.
 */
object ODItemRegistry {

    private val items = HashMap<String, ODItem>()

    fun register(item: ODItem) {
        item.theId?.let { items[it] = item }
    }

    fun get(id: String): ODItem? = items[id]
}
