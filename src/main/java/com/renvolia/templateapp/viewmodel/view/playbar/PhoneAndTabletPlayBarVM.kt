package com.renvolia.templateapp.viewmodel.view.playbar

import base.BaseViewModel

/** The play bar of phone and tablet screens. */
class PhoneAndTabletPlayBarVM : BaseViewModel<PhoneAndTabletPlayBarVM.View>() {

    /** The screen that shows the play bar; a screen is already its own view model's BaseView. */
    interface View
}
