/*
 * Copies the layout, title and image URL from a YouTube item when bound; callers then read title
 * and imageUrl for the row.
 */
package com.renvolia.templateapp.viewmodel.adapter.youtube

import base.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem

/**
 * View model for a YouTube item cell
 */
class YouTubeItemVM : BaseViewModel<Any>() {

    var layoutType: Startup.LayoutType? = null
        private set
    var title: String? = null
        private set
    var imageUrl: String? = null
        private set

    /**
     * The fields stay null until this is called.
     */
    fun bind(theme: Startup.LayoutType, item: YouTubeItem) {
        layoutType = theme
        title = item.title
        imageUrl = item.imageUrl
    }
}
