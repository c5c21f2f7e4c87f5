/*
 * Lists one YouTube feed's videos by title, and asks for a refresh each time the view is created.
 * The feature and feed ids come from the arguments set by newInstance and are passed to load. Each
 * update of items rebuilds both the labels and the click listener. A tap hands the video at that
 * position to the view model's itemListener.
 */
package com.renvolia.templateapp.view.fragment.youtube

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeItemVM
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed.YouTubeFeedFragmentVM
import repository.AppRepository

/** A YouTube feed's videos, a row each through its YouTubeItemVM, refreshed on opening; a tap opens the detail pager. */
class YouTubeFeedFragment : Fragment(), YouTubeFeedFragmentVM.YouTubeFeedView {

    private val viewModel by FragmentAIMViewModelLazy(this, YouTubeFeedFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.style = AppRepository.getStyle()
        viewModel.setView(this)
        viewModel.load(arguments?.getString("feature_id"), arguments?.getString("feed_id"), (requireActivity() as BaseActivity).getPageConfig())
        viewModel.items.observe(viewLifecycleOwner) { items ->
            val rows = items.orEmpty().map { YouTubeItemVM().apply { bind(Startup.LayoutType.THEME_ONE, it) } }
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows.map { it.title })
            // Positions match items because the rows were built from it in the same order.
            list.setOnItemClickListener { _, _, position, _ -> viewModel.itemListener.onItemClicked(items[position]) }
        }
        // Loading is marked before refreshAction is asked to refresh; with no refreshAction,
        // loading is still set to true.
        viewModel.loading.value = true
        viewModel.refreshAction?.onRefresh()
    }

    companion object {
        fun newInstance(featureId: String?, feedId: String?) = YouTubeFeedFragment().apply {
            arguments = bundleOf("feature_id" to featureId, "feed_id" to feedId)
        }
    }
}
