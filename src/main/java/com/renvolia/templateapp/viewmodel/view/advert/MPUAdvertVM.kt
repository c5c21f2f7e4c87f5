package com.renvolia.templateapp.viewmodel.view.advert

import base.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup

/**
 * An MPU advert shown between list rows; the row's layout loads it into an AdView.
 */
class MPUAdvertVM : BaseViewModel<Any>() {

    var advert: Startup.Advert? = null
        private set
    var indexPosition: Int = 0
        private set

    fun bind(advert: Startup.Advert, indexPosition: Int) {
        this.advert = advert
        this.indexPosition = indexPosition
    }
}
