/*
 * Shows the videos of one YouTube feed as ViewPager pages, each a TextView holding the video's
 * title. newInstance finds where the given item sits in the feed's sorted list and stores that
 * index with the feature and feed ids. onViewCreated passes all three to load, and the view model
 * calls onUpdate with the items and the start index. Each onUpdate installs a fresh adapter and
 * moves to the start page.
 */
package com.renvolia.templateapp.view.fragment.youtube

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM
import repository.AppRepository

/** A YouTube feed's videos, a page each, opened at the start index. */
class YouTubeDetailPagerFragment : Fragment(), YouTubeDetailPagerFragmentVM.YouTubeDetailPagerView {

    private val viewModel by FragmentAIMViewModelLazy(this, YouTubeDetailPagerFragmentVM::class, null) { defaultViewModelProviderFactory }
    private lateinit var pager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager(requireContext()).also { pager = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.style = AppRepository.getStyle()
        viewModel.setView(this)
        // getInt yields 0 for an absent or null entry, so only a missing arguments bundle passes a
        // null index.
        viewModel.load(arguments?.getString("feature_id"), arguments?.getString("feed_id"), arguments?.getInt("start_index"))
    }

    override fun onUpdate(vm: YouTubeDetailPagerFragmentVM) {
        val items = vm.items.orEmpty()
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size
            // Each page is its TextView itself, so the view returned by instantiateItem is the key
            // matched here and removed in destroyItem.
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                TextView(container.context).apply { text = items[position].title }.also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        // A null start index opens the first page. A negative one, such as -1, is clamped to page
        // 0 by ViewPager.
        pager.currentItem = vm.startIndex ?: 0
    }

    companion object {
        /** Opens at item's place in its feed. */
        fun newInstance(featureId: String?, feedId: String?, item: YouTubeItem?) = YouTubeDetailPagerFragment().apply {
            // indexOf gives -1 when the item is not in the feed. A null feed id or a feed with no
            // list leaves the index null.
            val index = feedId?.let { YouTubeFeedRepo.getSortedYouTubeItemsFor(it)?.value?.indexOf(item) }
            // A null index is stored as a null entry, which getInt later reads as 0.
            arguments = bundleOf("feature_id" to featureId, "feed_id" to feedId, "start_index" to index)
        }
    }
}
