package com.renvolia.framework.videoplayer

import android.app.PictureInPictureParams
import video.PlayerEvents

/**
 * Stand-in for the framework's video player settings (see [VideoPlayer]).
 */
class PlayerConfig(
    val events: PlayerEvents,
    val showControls: Boolean,
    val showTimeline: Boolean,
    val pictureInPicture: PictureInPictureParams?
)
