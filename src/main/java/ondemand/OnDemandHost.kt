package ondemand

import com.renvolia.templateapp.core.od.ODItem

/** The screen that shows the on-demand pages. */
interface OnDemandHost {
    fun openItemDetail(odItem: ODItem)
    fun openDownloads()
    fun openSearch(query: String, featureId: String?)
}
