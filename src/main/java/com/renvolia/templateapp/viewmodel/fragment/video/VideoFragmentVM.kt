/*
 * Builds a one-item playlist in loadVideo and gives it to the VideoPlayer once the player arrives
 * through setPlayer. loadVideo has to run before setPlayer, because setPlayer does nothing while
 * the playlist is null. autoplay decides between play and load. release drops the player reference
 * and disposes any Disposable received through setDisposable. playerConfig is built once per
 * instance and enables automatic picture-in-picture only on Android 12 and later.
 */
package com.renvolia.templateapp.viewmodel.fragment.video

import android.app.PictureInPictureParams
import android.os.Build
import com.renvolia.framework.videoplayer.PlayerConfig
import com.renvolia.framework.videoplayer.VideoPlayer
import video.PlayerAware
import video.PlayerEvents
import disposables.Disposable
import base.BaseViewModel
import video.Playlist

class VideoFragmentVM : BaseViewModel<VideoFragmentVM.VideoView>(), PlayerAware {

    private var player: VideoPlayer? = null
    private var disposable: Disposable? = null

    private var playlist: Playlist? = null
    /**
     * Starts as true, but loadVideo overwrites it with whatever the caller passes, null included.
     */
    private var autoplay: Boolean? = true

    override fun setDisposable(disposer: Disposable) {
        disposable = disposer
    }

    override fun release() {
        super.release()
        disposable?.dispose()
        disposable = null
        player = null
    }

    fun loadVideo(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean?) {
        // A null autoplay counts as false in setPlayer, so the video is loaded without starting.
        this.autoplay = autoplay
        playlist = Playlist(title = title, image = imageUrl).apply {
            addSource(
                Playlist.Item(
                    source = Playlist.Item.Source(
                        src = videoUrl,
                        type = "audio/mpegurl"
                    ),
                    Playlist.Item.Source(
                        src = videoUrl,
                        type = "audio/mpegurl"
                    ),
                )
            )
        }
        view?.onViewModelReady(this)
    }

    override fun setPlayer(player: VideoPlayer?) {
        this.player = player
        playlist?.let {
            // The list always holds this single playlist, so index 0 selects it; true plays at
            // once, false or null only loads.
            if (autoplay == true) this.player?.play(listOf(it), 0)
            else this.player?.load(listOf(it), 0)
        }
    }

    val playerConfig: PlayerConfig = PlayerConfig(
        PlayerEvents,
        showControls = true,
        showTimeline = true,
        // Automatic picture-in-picture needs Android 12 (API 31)
        pictureInPicture = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PictureInPictureParams.Builder().setAutoEnterEnabled(true).build()
        } else null
    )

    interface VideoView : BaseView<VideoFragmentVM>
}
