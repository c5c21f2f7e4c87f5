/*
 * Wraps a child TrackItemVM for one track in a content belt and relays its item actions upward.
 * bind hands the layout type, track, playable content and position to the child, then registers
 * this VM as the child's listener. onItemAction forwards each action type and track unchanged to
 * this VM's own listener and drops it when none is set.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.contentbelt.items.tracks

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM
import content.ContentModel
import app.ChildViewModelLazy
import belt.BeltItemType
import base.BaseViewModel

/**
 * [ContentBeltTrackItemVM] [BaseViewModel]
 */
class ContentBeltTrackItemVM : BaseViewModel<ContentBeltTrackItemVM.TrackListener>(),
    TrackItemVM.TrackListener {

    interface TrackListener : BaseView<ContentBeltTrackItemVM> {
        //Event for when a track item action is performed
        fun onTrackAction(
            type: BeltItemType,
            track: TrackType
        )
    }

    lateinit var strings: Languages.Language.Strings

    val trackItemVM: TrackItemVM by ChildViewModelLazy(this, TrackItemVM::class)

    /**
     * Called by the child TrackItemVM, because bind registers this VM as its listener.
     */
    override fun onItemAction(
        type: BeltItemType,
        track: TrackType
    ) {
        getListener()?.onTrackAction(type, track)
    }

    /**
     * Lifecycle
     */
    fun bind(
        theme: Startup.LayoutType,
        track: NowPlaying,
        playableItem: ContentModel,
        position: Int
    ) {
        trackItemVM.bind(theme, track, playableItem, position = position)
        trackItemVM.setListener(this)
    }

    override fun onCleared() {
        super.onCleared()

    }

}
