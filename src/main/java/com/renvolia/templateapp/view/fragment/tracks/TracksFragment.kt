/*
 * Lists the now-playing and recent tracks of the current station in a ListView, building one
 * TrackItemVM per track with that station as its playable item. Tapping a row asks its view model
 * for a SHARE action, which comes back through rowListener to the fragment view model's listener.
 * The remaining view methods pass the view model's requests on to the hosting BaseActivity: action
 * sheets, sharing, calls, email, browser and SMS. Row view models are cleared before each rebuild
 * and when the view is destroyed.
 */
package com.renvolia.templateapp.view.fragment.tracks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import actions.ActionItem
import actions.ActionMetadata
import app.base.BaseActivity
import belt.BeltItemType
import intents.ShareIntent
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM
import com.renvolia.templateapp.viewmodel.fragment.tracks.TracksFragmentVM
import intents.CallIntent
import intents.EmailIntent
import repository.AppRepository

/**
 * Now playing and the recent tracks, a row each through its TrackItemVM; a row shares its track.
 */
class TracksFragment : Fragment(), TracksFragmentVM.TracksView {

    private val viewModel by FragmentAIMViewModelLazy(this, TracksFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView
    private var rows: List<TrackItemVM> = emptyList()
    private val screen get() = requireActivity() as BaseActivity
    private val rowListener = object : TrackItemVM.TrackListener {
        override fun onItemAction(type: BeltItemType, track: TrackType) {
            if (type == BeltItemType.SHARE) viewModel.listener.shareTrack(track)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every tap is treated as a share. The row passes its bound track to rowListener, which
        // forwards SHARE to shareTrack.
        list.setOnItemClickListener { _, _, position, _ -> rows[position].onAction(BeltItemType.SHARE) }
        viewModel.style = AppRepository.getStyle()
        viewModel.strings = AppRepository.getStrings()
        viewModel.setView(this)
        viewModel.load(screen.getPageConfig())
    }

    override fun onViewModelReady(vm: TracksFragmentVM) {
        vm.nowPlaying?.observe(viewLifecycleOwner) { show(it) }
    }

    /** The tracks are of the current station, which plays them. */
    private fun show(tracks: List<NowPlaying>) {
        rows.forEach { it.clear() }
        // With no current station this returns right after clearing, so rows and the adapter are
        // left as they were.
        val station = AppRepository.getCurrentStation() ?: return
        rows = tracks.mapIndexed { index, track ->
            TrackItemVM().apply {
                setListener(rowListener)
                // index is the track's place in the list; the row stores it as its position.
                bind(Startup.LayoutType.THEME_ONE, track, station, index)
            }
        }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, tracks.map { "${it.title} - ${it.artist}" })
    }

    override fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>) = screen.showActions(metadata, actions)

    override fun shareTrack(share: ShareIntent) = screen.shareContent(share)

    override fun dialTelephone(telephone: CallIntent) = screen.dialTelephone(telephone)

    override fun composeEmail(email: EmailIntent) = screen.sendEmail(email)

    override fun openUrl(url: String) = screen.openExternalBrowser(url)

    /**
     * SMS requests are carried out by the activity's contactTelephone.
     */
    override fun sendSms(telephone: CallIntent) = screen.contactTelephone(telephone)

    override fun onDestroyView() {
        rows.forEach { it.clear() }
        super.onDestroyView()
    }
}
