/*
 * Lists stations by name in a ListView and keeps one StationListItemVM per station, in the same
 * order. A tap goes to that row's view model, which reports back through rowListener; the fragment
 * then hands the station to the view model's stationCallback. The list is observed only after the
 * view model calls onViewModelReady. Row view models are cleared whenever the list is replaced and
 * when the view is destroyed.
 */
package com.renvolia.templateapp.view.fragment.stations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.stations.StationListItemVM
import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM
import repository.AppRepository

/**
 * The stations the user may see, a row each through its StationListItemVM; a tap changes station,
 * or asks for login where the station is locked.
 */
class StationsFragment : Fragment(), StationsFragmentVM.View {

    private val viewModel by FragmentAIMViewModelLazy(this, StationsFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView
    private var rows: List<StationListItemVM> = emptyList()
    private val rowListener = object : StationListItemVM.StationListItemView {
        override fun onStationClicked(station: Startup.Station) {
            // With no stationCallback set, a tap does nothing. The second argument is always null
            // from this screen.
            viewModel.stationCallback?.onStationSelected(station, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list.setOnItemClickListener { _, _, position, _ -> rows[position].onItemClicked() }
        viewModel.style = AppRepository.getStyle()
        viewModel.setView(this)
        viewModel.init((requireActivity() as BaseActivity).getPageConfig())
    }

    override fun onViewModelReady(vm: StationsFragmentVM) {
        // When stations is null nothing is observed, and the list stays empty.
        vm.stations?.observe(viewLifecycleOwner) { show(it) }
    }

    private fun show(stations: List<Startup.Station>) {
        rows.forEach { it.clear() }
        rows = stations.map { station ->
            StationListItemVM().apply {
                itemVM.primaryColor = AppRepository.getPrimaryColor()
                setView(rowListener)
                bind(station)
            }
        }
        // Labels come from stations rather than rows, but both lists have the same size and order,
        // so positions agree.
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, stations.map { it.name })
    }

    override fun onDestroyView() {
        rows.forEach { it.clear() }
        super.onDestroyView()
    }
}
