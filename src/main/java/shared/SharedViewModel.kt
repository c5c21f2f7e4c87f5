package shared

import base.BaseViewModel
import shareddata.ApplicationSharedData

/**
 * A screen's view of the app's shared data, set going by the screen.
 */
class SharedViewModel : BaseViewModel<Any>() {

    var data: ApplicationSharedData? = null
        private set

    fun start(data: ApplicationSharedData) {
        this.data = data
    }
}
