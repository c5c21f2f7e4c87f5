/*
 * An on-demand item plus an optional title, preferred over the item's own when downloading.
 */
package downloads

import com.renvolia.templateapp.core.od.ODItem

data class DownloadItem(val feedTitle: String? = null, val odItem: ODItem)
