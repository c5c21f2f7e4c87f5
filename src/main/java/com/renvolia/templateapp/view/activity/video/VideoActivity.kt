/*
 * Plays video_url through a video player that is built from the view model's player config. The
 * view model gets the url, title, image url and autoplay flag from the intent. When it is ready it
 * calls back with onViewModelReady and receives the player. The screen itself only shows the title
 * as text.
 */
package com.renvolia.templateapp.view.activity.video

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvolia.framework.videoplayer.VideoPlayer
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM

/** Shows the video's title and hands video_url to the video player. */
class VideoActivity : AppCompatActivity(), VideoFragmentVM.VideoView {

    /**
     * Taken from ViewModelProvider, so the view model outlives configuration changes of this
     * activity.
     */
    private val viewModel by lazy { ViewModelProvider(this)[VideoFragmentVM::class.java] }
    /**
     * Built on first use, which is the setPlayer call in onViewModelReady, so the view model's
     * player config is read only at that point.
     */
    val player by lazy { VideoPlayer(viewModel.playerConfig) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("title") })
        // Attached before loadVideo, so the view model can report back to this view.
        viewModel.attach(this)
        viewModel.loadVideo(
            intent.getStringExtra("video_url"),
            intent.getStringExtra("title"),
            intent.getStringExtra("image_url"),
            intent.getBooleanExtra("autoplay", false)
        )
    }

    override fun onViewModelReady(vm: VideoFragmentVM) = vm.setPlayer(player)

    override fun onDestroy() {
        // Cleared before super, while the view model still has its view.
        viewModel.clear()
        super.onDestroy()
    }
}
