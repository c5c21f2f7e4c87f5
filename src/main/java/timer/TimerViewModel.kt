package timer

import base.BaseViewModel
import player.SleepTimer

/**
 * The sleep timer shown by a timer view.
 */
class TimerViewModel : BaseViewModel<BaseViewModel.BaseView<TimerViewModel>>() {

    var timer: SleepTimer? = null
        private set

    fun setTimer(timer: SleepTimer) {
        this.timer = timer
    }
}
