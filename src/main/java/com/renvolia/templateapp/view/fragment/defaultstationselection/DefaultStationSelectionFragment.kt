/*
 * Lists the stations from DefaultStationSelectionFragmentVM by name. A tap goes to the view
 * model's station listener. When the view model calls finish or onDone, this fragment asks the
 * host DefaultStationSelectionActivity's callbacks to go back. The stations load with the user's
 * current login state.
 */
package com.renvolia.templateapp.view.fragment.defaultstationselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import auth.ConsentManager
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.view.activity.defaultstationselection.DefaultStationSelectionActivity
import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM
import repository.AppRepository

/** The stations, a row each; a pick goes to the view model, which says when the screen is done. */
class DefaultStationSelectionFragment : Fragment(), DefaultStationSelectionFragmentVM.StationSelectionView {

    /**
     * Made on first use in onViewCreated, after the list view exists.
     */
    private val viewModel by FragmentAIMViewModelLazy(this, DefaultStationSelectionFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            style = AppRepository.getStyle()
            setView(this@DefaultStationSelectionFragment)
            // The view model gets the login state at load time; a later login does not reload the
            // list.
            loadStations(ConsentManager.isLoggedIn())
        }
    }

    override fun onViewModelReady(vm: DefaultStationSelectionFragmentVM) {
        // A null station list gives no rows. The tap handler uses the same list, so row positions
        // match; while stationListener is null, taps do nothing.
        val stations = vm.stations.orEmpty()
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, stations.map { it.name })
        list.setOnItemClickListener { _, _, position, _ -> vm.stationListener?.onStationClicked(stations[position], null) }
    }

    /**
     * Both of the view model's ways of ending go through the same back call.
     */
    override fun finish() = onDone()

    override fun onDone() {
        (requireActivity() as DefaultStationSelectionActivity).getCallbacks()?.onBack()
    }

    // The station changes at once, so no spinner is shown.
    override fun showLoading(show: Boolean) {}
}
