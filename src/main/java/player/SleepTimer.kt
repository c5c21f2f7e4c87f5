package player

import android.os.Handler
import android.os.Looper
import playback.AppPlayer

/**
 * Stops playback when the set time has passed. [duration] is the time set in milliseconds, 0 when
 * no timer runs.
 */
object SleepTimer {

    private val handler = Handler(Looper.getMainLooper())
    private val end = Runnable {
        duration = 0
        AppPlayer.stop()
    }

    var duration: Long = 0
        private set

    fun start(duration: Long) {
        cancel()
        this.duration = duration
        handler.postDelayed(end, duration)
    }

    fun cancel() {
        handler.removeCallbacks(end)
        duration = 0
    }
}
