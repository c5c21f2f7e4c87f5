/*
 * Shows six fixed sleep-timer lengths in a single-choice ListView built in code, and starts the
 * timer for the length tapped. onViewCreated gives the view model its style, strings and colour,
 * attaches this fragment and calls setup. onViewModelReady then fills the rows with the view
 * model's labels and checks each row whose selected flag is true. Labels, flags and durations must
 * keep the same row order, because a tap's position indexes durations directly.
 */
package com.renvolia.templateapp.view.fragment.sleeptimer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM
import java.util.concurrent.TimeUnit
import repository.AppRepository

/**
 * The sleep timer's options, the running one marked; picking one starts the timer for it.
 */
class SleepTimerFragment : Fragment(), SleepTimerFragmentVM.View {

    private val viewModel by FragmentAIMViewModelLazy(this, SleepTimerFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView
    /**
     * Milliseconds, in row order. 15 minutes becomes 900000 and 180 minutes becomes 10800000, so
     * position 0 starts a 15-minute timer and position 5 starts a 3-hour one.
     */
    private val durations = listOf(15L, 30L, 45L, 60L, 120L, 180L).map { TimeUnit.MINUTES.toMillis(it) }
    /**
     * The hosting activity must be a BaseActivity, or the cast throws ClassCastException when
     * setup reads this.
     */
    private val navigator get() = (requireActivity() as BaseActivity).getPageConfig()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also {
            // Single choice lets setItemChecked in onViewModelReady mark at most one row at a
            // time.
            it.choiceMode = ListView.CHOICE_MODE_SINGLE
            list = it
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list marks the option picked; setup marks the running timer's when the page opens.
        list.setOnItemClickListener { _, _, position, _ -> viewModel.timerModel.timer?.start(durations[position]) }
        viewModel.style = AppRepository.getStyle()
        viewModel.strings = AppRepository.getStrings()
        viewModel.primaryColor = AppRepository.getPrimaryColor()
        viewModel.setView(this)
        viewModel.setup(navigator)
    }

    override fun onViewModelReady(vm: SleepTimerFragmentVM) {
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, listOf(
            vm.getFifteenMinLabel(), vm.getThirtyMinLabel(), vm.getFortyFiveMinLabel(),
            vm.getOneHourLabel(), vm.getTwoHoursLabel(), vm.getThreeHoursLabel()
        ))
        // A flag whose value is null or false leaves its row unchecked; only true checks it.
        listOf(vm.fifteenMinSelected, vm.thirtyMinSelected, vm.fortyFiveMinSelected,
            vm.oneHourSelected, vm.twoHoursSelected, vm.threeHoursSelected
        ).forEachIndexed { index, selected -> list.setItemChecked(index, selected.value == true) }
    }
}
