/*
 * Builds the side menu and wires it to DrawerVM. The view model gets the strings, style and colour
 * before it is initialised. Its LiveData then fill the menu rows, the alarm button's state and the
 * station list. Row, station and button taps go to the view model, which calls closeMenu and then
 * this fragment's onCloseMenu. Navigation and station calls from the view model go through the
 * host BaseActivity's page config.
 */
package com.renvolia.templateapp.view.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.TransitionSource
import navigation.PageIndexer
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.viewmodel.view.DrawerVM
import navigation.Navigator
import colors.ColorParser
import repository.AppRepository

/**
 * The side menu of the home screen, through DrawerVM: its rows, the station switcher's stations,
 * and the alarm and settings buttons. A tap opens its page and closes the menu.
 */
class DrawerFragment : Fragment(), DrawerVM.DrawerView, PageIndexer {

    /**
     * Made on first use in onViewCreated; its view is set there and detached in onDestroyView.
     */
    private val viewModel by FragmentAIMViewModelLazy(this, DrawerVM::class, null) { defaultViewModelProviderFactory }

    /**
     * The next three views are set in onCreateView and used in onViewCreated, so they must not be
     * read before the view exists.
     */
    private lateinit var rows: ListView
    private lateinit var stations: ListView
    private lateinit var alarm: Button

    /**
     * Assumes the host is a BaseActivity; any other host throws here.
     */
    private val base get() = requireActivity() as BaseActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            rows = ListView(context).also { addView(it) }
            stations = ListView(context).also { addView(it) }
            alarm = Button(context).apply {
                text = "Alarm"
                // Each button first asks for its page and then closes the menu.
                setOnClickListener { viewModel.openAlarm(); viewModel.closeMenu() }
            }
            addView(alarm)
            addView(Button(context).apply {
                text = "Settings"
                setOnClickListener { viewModel.openSettings(); viewModel.closeMenu() }
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            strings = AppRepository.getStrings()
            style = AppRepository.getStyle()
            primaryColor = AppRepository.getPrimaryColor()
            setView(this@DrawerFragment)
            // Passes THEME_ONE and this fragment as the page indexer.
            initialize(Startup.LayoutType.THEME_ONE, this@DrawerFragment)
            // The background colour is only set when the view model has one, parsed from its
            // string form.
            backgroundColor?.let { view.setBackgroundColor(ColorParser.parse(it)) }
            // Each new list replaces the adapter and click listener together. Both use that
            // emission's items, so a row's position picks the item it shows.
            menuItems.observe(viewLifecycleOwner) { items ->
                rows.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items.map { it.title })
                rows.setOnItemClickListener { _, _, position, _ ->
                    menuListener.onMenuItemSelected(items[position])
                    closeMenu()
                }
            }
            alarmEnabled.observe(viewLifecycleOwner) { alarm.isSelected = it }
            // The station list is read again at each emission; a null list gives no rows. For
            // example, three stations give rows 0 to 2, and tapping row 1 selects list[1].
            stationSwitcherVisible.observe(viewLifecycleOwner) { visible ->
                val list = stationSwitcher.getStations().orEmpty()
                stations.isVisible = visible
                stations.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, list.map { it.name })
                stations.setOnItemClickListener { _, _, position, _ ->
                    stationSwitcher.onStationSelected(list[position], null)
                    closeMenu()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaches the view model before the view goes, so it stops calling the views built here.
        viewModel.onDetach()
        super.onDestroyView()
    }

    override fun onCloseMenu() {
        // Needs a drawer_layout in the host's layout; it closes from the start edge with no
        // animation.
        requireActivity().findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, false)
    }

    override fun onStationSelected(stationItem: Startup.Station, transitionSource: TransitionSource?) {
        // A station with no id is ignored.
        stationItem.stationId?.let { base.openStation(it, transitionSource) }
    }

    /**
     * The item is passed as navigate's data argument.
     */
    override fun navigateTo(tab: Navigator.Tab, feature: Feature?, item: Any?) =
        base.getPageConfig().navigate(tab, feature, data = item)

    /**
     * A feature with no tab goes to the NOT_DEFINED tab.
     */
    override fun navigateToFeature(feature: Feature) = base.getPageConfig().navigate(Navigator.Tab.NOT_DEFINED, feature)
}
