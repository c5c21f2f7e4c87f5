package com.renvolia.templateapp.viewmodel.adapter.area

import base.BaseViewModel
import com.renvolia.templateapp.core.styles.Styles
import theme.PrimaryColor

/**
 * View model for an area row
 */
class AreaRowVM : BaseViewModel<Any>() {

    lateinit var style: Styles.Style
    lateinit var primaryColor: PrimaryColor
}
