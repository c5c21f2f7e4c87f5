/*
 * Holds a settings screen's listener and a started flag, written only through setListener and
 * start.
 */
package settings

/**
 * Links a settings screen to its listener.
 */
class SettingsBinder {

    interface Listener {
        fun onComplete()
        fun onBackPressed()
    }

    var listener: Listener? = null
        private set
    var started = false
        private set

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun start() {
        started = true
    }
}
