/*
 * Records the schedule tab being shown, reports it to the activity's page config together with the
 * first SCHEDULE feature for screen tracking, then binds the view.
 */
package com.renvolia.templateapp.viewmodel.activity.schedule

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import app.base.AppActivity
import navigation.Navigator
import repository.AppRepository

/** The schedule screen: the tab it shows, told to the screen's page config. */
class ScheduleActivityVM : BaseViewModel<ScheduleActivityVM.View>() {

    interface View : BaseView<ScheduleActivityVM>

    val tab = MutableLiveData<Navigator.Tab>()

    /**
     * The tab is set before bindViewModel, so the view already sees it when bound. With no
     * SCHEDULE feature, null is passed to trackScreen.
     */
    fun openTab(activity: AppActivity, tab: Navigator.Tab, view: View) {
        this.tab.value = tab
        activity.getPageConfig().trackScreen(tab, AppRepository.getFeatures(FeatureType.SCHEDULE).firstOrNull())
        view.bindViewModel(this)
    }
}
