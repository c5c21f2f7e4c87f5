/*
 * Lists social posts in a ListView and builds one SocialListItemVM per post, showing its sender,
 * text and age joined by " - ". Taps and long presses go to that row's view model, which reports
 * back through rowListener to the fragment view model's itemCallback. showMetadata and showShare
 * pass action sheets and share content on to the hosting BaseActivity. Whenever the post list
 * changes, and when the view is destroyed, the old row view models are cleared before they are
 * dropped.
 */
package com.renvolia.templateapp.view.fragment.social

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
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM
import com.renvolia.templateapp.viewmodel.fragment.social.SocialFragmentVM
import repository.AppRepository
import share.ShareContent

/**
 * The social feature's posts, a row each through its SocialListItemVM; a tap opens the post's
 * link, a long press shares the post.
 */
class SocialFragment : Fragment(), SocialFragmentVM.View {

    private val viewModel by FragmentAIMViewModelLazy(this, SocialFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var list: ListView
    /**
     * One view model per adapter row, in the same order, so a click position indexes it directly.
     */
    private var rows: List<SocialListItemVM> = emptyList()
    private val screen get() = requireActivity() as BaseActivity
    private val rowListener = object : SocialListItemVM.SocialListItemView {
        override fun onSocialItemClicked(socialItem: SocialItem) = viewModel.itemCallback.onItemClicked(socialItem)

        override fun onSocialAction(type: BeltItemType, socialItem: SocialItem) {
            // Only SHARE reaches the view model; any other belt type is ignored.
            if (type == BeltItemType.SHARE) viewModel.itemCallback.onShare(socialItem)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list.setOnItemClickListener { _, _, position, _ -> rows[position].onItemClicked() }
        // Returning true consumes the long press, so the normal item click is not delivered as
        // well.
        list.setOnItemLongClickListener { _, _, position, _ -> rows[position].onShareClicked(); true }
        viewModel.style = AppRepository.getStyle()
        viewModel.strings = AppRepository.getStrings()
        viewModel.setView(this)
        viewModel.init(screen.getPageConfig())
    }

    override fun onViewModelReady(vm: SocialFragmentVM) {
        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed and never
        // reach a dead list.
        vm.socialItems.observe(viewLifecycleOwner) { show(it) }
    }

    private fun show(items: List<SocialItem>) {
        // Each old row view model is cleared before the new set replaces it.
        rows.forEach { it.clear() }
        rows = items.map { item ->
            SocialListItemVM().apply {
                // The row leaves these to its owner; bind reads them.
                itemVM.style = viewModel.style
                itemVM.strings = viewModel.strings
                itemVM.primaryColor = AppRepository.getPrimaryColor()
                setView(rowListener)
                bind(item)
            }
        }
        // listOfNotNull drops missing parts. A post with no age shows "sender - text", and one
        // with all three null shows an empty label.
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            rows.map { listOfNotNull(it.fromName, it.itemVM.text, it.itemVM.timeAgo).joinToString(" - ") })
    }

    override fun showMetadata(metadata: ActionMetadata, actions: List<ActionItem>) = screen.showActions(metadata, actions)

    override fun showShare(share: ShareContent) = screen.shareContent(share)

    /**
     * Rows are cleared before the view goes away, as in show.
     */
    override fun onDestroyView() {
        rows.forEach { it.clear() }
        super.onDestroyView()
    }
}
