/*
 * Shows the liked tracks from FavouriteTracksFragmentVM's LiveData, one row each as "title -
 * artist". A tap builds two actions, Share and Unlike, and passes them to the view model's
 * listener. The view model calls back with showMetadata to show them and with shareTrack to share,
 * and both go through the host BaseActivity. The list only changes through the observed tracks.
 */
package com.renvolia.templateapp.view.fragment.favouritetracks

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
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM
import favourites.FavouriteTrack
import favourites.FavouritesManager
import intents.ShareTask
import repository.AppRepository

/**
 * The liked tracks; a row's actions share the track or unlike it, which drops it from the list.
 */
class FavouriteTracksFragment : Fragment(), FavouriteTracksFragmentVM.FavouriteTracksView {

    private val viewModel by FragmentAIMViewModelLazy(this, FavouriteTracksFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView
    /**
     * The list the rows show; taps index into it. It starts empty and is replaced each time the
     * tracks are emitted.
     */
    private var tracks: List<FavouriteTrack> = emptyList()
    /**
     * Assumes the host is a BaseActivity; any other host throws here.
     */
    private val screen get() = requireActivity() as BaseActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is set before any tracks arrive; while the list is empty, no row exists to
        // tap.
        list.setOnItemClickListener { _, _, position, _ -> showActions(tracks[position]) }
        viewModel.style = AppRepository.getStyle()
        viewModel.strings = AppRepository.getStrings()
        viewModel.setView(this)
        // Starts after setView, with the host's page config, so the view model can call back with
        // onViewModelInitialised.
        viewModel.start(screen.getPageConfig())
    }

    override fun onViewModelInitialised(vm: FavouriteTracksFragmentVM) {
        // When the view model has no tracks LiveData, nothing is observed and the list stays
        // empty. For example, one track with title A and artist B shows as "A - B".
        vm.tracks?.observe(viewLifecycleOwner) {
            tracks = it
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, it.map { t -> "${t.title} - ${t.artist}" })
        }
    }

    private fun showActions(track: FavouriteTrack) {
        viewModel.listener.onShowActions(ActionMetadata(track.title), listOf(
            ActionItem("Share") { viewModel.listener.onShareTrack(track) },
            ActionItem("Unlike") { FavouritesManager.toggleFavourite(screen, track) {} }
        ))
    }

    override fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>) = screen.showActions(metadata, actions)

    override fun shareTrack(task: ShareTask) = screen.shareContent(task)
}
