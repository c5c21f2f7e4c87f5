/*
 * Lists the links of the feature whose id comes from the "feature_id" argument, labelling each by
 * its title or, lacking one, by its URL. The links are observed before load is called. Each update
 * replaces both the adapter and the click listener, so a tap's position indexes the same list that
 * is shown. A tap hands that link to the view model's listener.
 */
package com.renvolia.templateapp.view.fragment.webview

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
import com.renvolia.templateapp.viewmodel.fragment.webview.WebDetailFragmentVM
import repository.AppRepository

/** A WEB feature's links, a row each; a tap opens the link as the feature says. */
class WebDetailFragment : Fragment(), WebDetailFragmentVM.WebDetailView {

    private val viewModel by FragmentAIMViewModelLazy(this, WebDetailFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.style = AppRepository.getStyle()
        viewModel.setView(this)
        // A feature with no links has none to show.
        viewModel.links.observe(viewLifecycleOwner) { given ->
            val links = given.orEmpty()
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, links.map { it.title ?: it.url })
            // The listener captures this update's links, which match the adapter just set.
            list.setOnItemClickListener { _, _, position, _ -> viewModel.listener.openLink(links[position]) }
        }
        // A missing argument bundle or key passes null as the feature id.
        viewModel.load(arguments?.getString("feature_id"), (requireActivity() as BaseActivity).getPageConfig())
    }

    companion object {
        /**
         * The id is stored under "feature_id", the key onViewCreated reads back.
         */
        fun newInstance(featureId: String?) = WebDetailFragment().apply { arguments = bundleOf("feature_id" to featureId) }
    }
}
