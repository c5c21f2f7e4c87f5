/*
 * Lists the push topics from CategoriesFragmentVM by name, one row each. Style and strings go in
 * before setView, and loadTopics then fills the view model. onViewModelReady builds the rows and
 * sends taps to the view model's topic listener.
 */
package com.renvolia.templateapp.view.fragment.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM
import repository.AppRepository

/** The push topics, a row each. */
class CategoriesFragment : Fragment(), CategoriesFragmentVM.CategoriesView {

    /**
     * Made on first use in onViewCreated, after the list view exists.
     */
    private val viewModel by FragmentAIMViewModelLazy(this, CategoriesFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            style = AppRepository.getStyle()
            strings = AppRepository.getStrings()
            setView(this@CategoriesFragment)
            // Passes false to loadTopics.
            loadTopics(false)
        }
    }

    override fun onViewModelReady(vm: CategoriesFragmentVM) {
        // A null topic list gives an empty list. The click handler uses the same list, so row n
        // sends topics[n].
        val topics = vm.topics.orEmpty()
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, topics.map { it.name })
        list.setOnItemClickListener { _, _, position, _ -> vm.topicListener.onTopicClicked(topics[position]) }
    }
}
