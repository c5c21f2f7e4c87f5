/*
 * Lists the areas from AreasFragmentVM by title, one row each, styled with the app's style. After
 * loadAreas, the view model calls onViewModelReady, which builds the rows and a row view model per
 * area. A tap goes to the view model's area listener. onAreaSelected then asks the host
 * AreasActivity's callbacks to go back.
 */
package com.renvolia.templateapp.view.fragment.areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.arearow.support.AreaRowVMFactory
import app.arearow.support.AreaRowVMSetters
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.view.activity.areas.AreasActivity
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM
import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM
import repository.AppRepository

/** The configured areas, a row each; a tap records the area and closes the screen. */
class AreasFragment : Fragment(), AreasFragmentVM.AreasView {

    /**
     * Made on first use in onViewCreated, after the list view exists.
     */
    private val viewModel by FragmentAIMViewModelLazy(this, AreasFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView
    /** A row view model an area, made and styled through the area row glue. */
    private var rows: List<AreaRowVM> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            style = AppRepository.getStyle()
            setView(this@AreasFragment)
            // Settings opens this page; the app has no onboarding.
            loadAreas(false)
        }
    }

    /**
     * The tap handler and the row view models use the same list as the adapter, so positions line
     * up. A null area list gives an empty screen.
     */
    override fun onViewModelReady(vm: AreasFragmentVM) {
        val areas = vm.areas.orEmpty()
        rows = areas.map {
            AreaRowVMFactory.create().also { row ->
                AreaRowVMSetters.setRowStyle(row, vm.style)
                AreaRowVMSetters.setRowPrimaryColor(row, AppRepository.getPrimaryColor())
            }
        }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, areas.map { it.title })
        list.setOnItemClickListener { _, _, position, _ -> vm.areaListener.onAreaClicked(areas[position]) }
    }

    /**
     * Assumes the host is an AreasActivity; when it has no callbacks, nothing happens.
     */
    override fun onAreaSelected() {
        (requireActivity() as AreasActivity).getCallbacks()?.onBack()
    }
}
