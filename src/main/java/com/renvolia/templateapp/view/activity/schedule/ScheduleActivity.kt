/*
 * Hosts the schedule page in one activity. Its fragment navigator fills the container with a
 * ScheduleFragment built from the day-of-year and start-index extras of the launch intent.
 * onCreate then attaches the view model and opens the SCHEDULE_DETAIL tab, unless shouldSkipCreate
 * returns true. The toolbar's media router button is registered with CastManager when
 * setupMediaRouter is called.
 */
package com.renvolia.templateapp.view.activity.schedule

import android.os.Bundle
import app.base.BaseActivity
import navigation.Navigator
import pages.SchedulePageConfig
import com.renvolia.framework.fragments.FragmentHost
import com.renvolia.framework.fragments.FragmentNavigator
import com.renvolia.framework.fragments.FragmentNavigators
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.framework.mvvvm.ActivityAIMViewModelLazy
import com.renvolia.templateapp.databinding.ActivityScheduleBinding
import com.renvolia.templateapp.viewmodel.activity.schedule.ScheduleActivityVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import resources.FragmentIds
import resources.Layouts
import remoteindicator.RemoteIndicators
import schedule.ScheduleFragment
import schedule.ScheduleHost
import cast.CastManager

class ScheduleActivity : BaseActivity(), ScheduleActivityVM.View, ScheduleHost,
    PhoneAndTabletPlayBarVM.View {

    companion object {

    }

    private val binding: ActivityScheduleBinding by ActivityViewBindingProperty(Layouts.activitySchedule)
    private val viewModel: ScheduleActivityVM by ActivityAIMViewModelLazy(
        this,
        ScheduleActivityVM::class,
        null
    ) { defaultViewModelProviderFactory }

    private val fragmentNavigator: FragmentNavigator by FragmentNavigators.create(
        this,
        1,
        FragmentIds.container
    ) {
        // Both values are null only when the intent has no extras. A key missing from existing
        // extras gives 0, because Bundle.getInt returns 0 by default.
        ScheduleFragment.newInstance(
            intent.extras?.getInt("day_of_the_year"),
            intent.extras?.getInt("start_idx")
        )
    }

    override fun bindViewModel(vm: ScheduleActivityVM) {
        binding.viewModel = vm
    }

    override fun getPageConfig(): Navigator = SchedulePageConfig

    override fun setupMediaRouter() {
        with(binding.toolbarActions.mediaRouterButton) {
            setRemoteIndicatorDrawable(RemoteIndicators.forActivity(this@ScheduleActivity))
            CastManager.registerButton(this)
            CastManager.refresh()
            // This runs last, so after registration and refresh the button's drawables show their
            // current state without a state-change animation.
            jumpDrawablesToCurrentState()
        }
    }

    override fun getNavigator(): FragmentNavigator = fragmentNavigator
    override fun getBaseFragment() = FragmentHost.of(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here skips both attaching the view model and opening the tab.
        if (shouldSkipCreate()) return

        with(viewModel) {
            attach(this@ScheduleActivity)
            // openTab is called only after attach, and this activity is passed in the argument
            // positions before and after the tab value.
            openTab(
                this@ScheduleActivity,
                Navigator.Tab.SCHEDULE_DETAIL,
                this@ScheduleActivity
            )
        }
    }
}
