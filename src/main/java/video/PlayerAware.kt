package video
import com.renvolia.framework.videoplayer.VideoPlayer
import disposables.Disposable

/**
 * A model that the player view hands its player and its subscription to.
 */
interface PlayerAware {
    fun setDisposable(disposer: Disposable)
    fun setPlayer(player: VideoPlayer?)
}
