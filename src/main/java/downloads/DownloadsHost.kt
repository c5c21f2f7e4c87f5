package downloads

import com.renvolia.templateapp.core.od.ODItem

/** The screen that shows the downloads page. */
interface DownloadsHost {
    fun openItemDetail(odItem: ODItem)
}
