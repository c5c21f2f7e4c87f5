/*
 * Holds what a track row is bound to: its layout, track, playable item and list position. A button
 * press becomes a listener call carrying the bound track.
 */
package com.renvolia.templateapp.viewmodel.adapter.tracks

import base.BaseViewModel
import belt.BeltItemType
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import content.ContentModel

/**
 * View model for a track cell; its buttons report their action with the bound track.
 */
class TrackItemVM : BaseViewModel<TrackItemVM.TrackListener>() {

    interface TrackListener : BaseView<TrackItemVM> {
        fun onItemAction(type: BeltItemType, track: TrackType)
    }

    var layoutType: Startup.LayoutType? = null
        private set
    var track: NowPlaying? = null
        private set
    var playableItem: ContentModel? = null
        private set
    var position: Int = 0
        private set

    /**
     * Sets all four fields together; callers outside cannot set them any other way.
     */
    fun bind(theme: Startup.LayoutType, track: NowPlaying, playableItem: ContentModel, position: Int) {
        layoutType = theme
        this.track = track
        this.playableItem = playableItem
        this.position = position
    }

    fun onAction(type: BeltItemType) {
        // An action is dropped before bind, or when no listener is attached.
        track?.let { getListener()?.onItemAction(type, it) }
    }
}
