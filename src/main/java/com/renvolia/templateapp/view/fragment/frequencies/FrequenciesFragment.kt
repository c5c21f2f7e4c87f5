/*
 * Shows the station's frequencies and three labels, for location, distance and radius, all fed by
 * FrequenciesFragmentVM's LiveData. onViewCreated starts the view model with the host's page
 * config. The view model calls back with onViewModelInitialised, where the views start observing.
 * onStart tells the view model each time the page starts, and the view model asks for a location
 * through showLocationRequest.
 */
package com.renvolia.templateapp.view.fragment.frequencies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM
import location.LocationManager2
import locationcore.LocationRequest2

/**
 * The station's frequencies, with the listener's location, or the distance and radius the page
 * falls back to without one. Each start asks for the location.
 */
class FrequenciesFragment : Fragment(), FrequenciesFragmentVM.FrequenciesView {

    private val viewModel by FragmentAIMViewModelLazy(this, FrequenciesFragmentVM::class, null) { defaultViewModelProviderFactory }
    /**
     * The next four views are built in onCreateView, before any observer writes to them.
     */
    private lateinit var location: TextView
    private lateinit var distance: TextView
    private lateinit var radius: TextView
    private lateinit var list: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            location = TextView(context).also { addView(it) }
            distance = TextView(context).also { addView(it) }
            radius = TextView(context).also { addView(it) }
            list = ListView(context).also { addView(it) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // Assumes the host is a BaseActivity; any other host throws here.
        viewModel.start((requireActivity() as BaseActivity).getPageConfig())
    }

    override fun onViewModelInitialised(vm: FrequenciesFragmentVM) {
        // Each row reads as name then frequency, separated by a space.
        vm.frequencies.observe(viewLifecycleOwner) {
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, it.map { f -> "${f.name} ${f.frequency}" })
        }
        vm.location.observe(viewLifecycleOwner) { location.text = "Location: ${it.latitude}, ${it.longitude}" }
        // Each value is shown with a km suffix; for example, 12 becomes "Distance: 12 km". Radius
        // uses the same format.
        vm.distance.observe(viewLifecycleOwner) { distance.text = "Distance: $it km" }
        vm.radius.observe(viewLifecycleOwner) { radius.text = "Radius: $it km" }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return to this page, not just the first.
        viewModel.onViewStarted()
    }

    /**
     * Passes the request to LocationManager2 with the host activity.
     */
    override fun showLocationRequest(request: LocationRequest2) = LocationManager2.requestLocation(request, requireActivity())
}
