/*
 * Shows one news feed as plain list rows. The arguments name a feature and, optionally, a feed.
 * onViewCreated resolves them through AppRepository and observes NewsFeedRepo.load, and each list
 * emitted rebuilds all the rows. Every article gets a NewsListItemVM with this fragment as its
 * view, so a tap goes to the model's onItemClick and can come back through openNewsItem. The
 * previous row models are cleared on every rebuild and when the view is destroyed.
 */
package com.renvolia.templateapp.view.fragment.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.newsfeed.di.NewsFeedStyleSetter
import app.newsfeed.di.NewsFeedViewModelFactory
import app.newsfeed.di.NewsFeedViewModelKey
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM
import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM
import repository.AppRepository

/**
 * A news feature's feed, an article a row through its NewsListItemVM; with ads on, each article is
 * followed by its MPU advert row. A tap opens the article's link in the web view.
 */
class NewsFeedFragment : Fragment(), NewsListItemVM.NewsListItemCallback {

    /**
     * The view model is stored under a key from NewsFeedViewModelKey and built by
     * NewsFeedViewModelFactory. The cast is unchecked, so a factory model that is not a
     * NewsFeedFragmentVM fails with ClassCastException.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = NewsFeedViewModelFactory.createViewModel() as T
        })[NewsFeedViewModelKey.getEncodedViewModelClassName(), NewsFeedFragmentVM::class.java]
    }
    private lateinit var list: ListView
    /**
     * The row models currently shown, kept so that each rebuild and onDestroyView can clear them.
     */
    private var rows: List<NewsListItemVM> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The style is set before the arguments are checked, so it is applied even when nothing is
        // shown.
        NewsFeedStyleSetter.setStyle(viewModel, AppRepository.getStyle())
        // A missing or unknown feature id returns early, leaving an empty list.
        val feature = arguments?.getString("feature_id")?.let { AppRepository.getFeature(it) } ?: return
        // The named feed is used if found, otherwise the feature's first feed. With neither,
        // nothing is shown.
        val feed = arguments?.getString("feed_id")?.let { feature.getFeedById(it) } ?: feature.feeds?.firstOrNull() ?: return
        NewsFeedRepo.load(feature, feed).observe(viewLifecycleOwner) { show(it) }
    }

    private fun show(items: List<NewsItem>) {
        rows.forEach { it.clear() }
        // With ads enabled, every row is bound to this one Advert with null fields; with ads off,
        // the rows get null.
        val advert = if (AppRepository.isAdsEnabled()) Startup.Advert(null, null) else null
        rows = items.mapIndexed { index, item ->
            NewsListItemVM().apply {
                newsItemVM.style = viewModel.style
                newsItemVM.strings = AppRepository.getStrings()
                newsItemVM.primaryColor = AppRepository.getPrimaryColor()
                setView(this@NewsFeedFragment)
                bind(Startup.LayoutType.THEME_ONE, item, advert, index)
            }
        }
        // Each article row holds its title and date on separate lines, leaving out whichever is
        // null. It is followed by an "Advert" row when its advertVM holds an advert, and a tap on
        // an advert row does nothing. For example, two articles that both have adverts give four
        // rows.
        val cells = rows.flatMap { row ->
            val article = listOfNotNull(row.newsItemVM.title, row.newsItemVM.date).joinToString("\n")
            listOf(article to { row.onItemClick() }) + listOfNotNull(row.advertVM.advert?.let { "Advert" to {} })
        }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, cells.map { it.first })
        // The listener captures this rebuild's cells, so its positions match the adapter set just
        // above.
        list.setOnItemClickListener { _, _, position, _ -> cells[position].second() }
    }

    override fun openNewsItem(newsItem: NewsItem) {
        // An article without a link does nothing. The cast needs a BaseActivity host.
        newsItem.item.link?.let { (requireActivity() as BaseActivity).openWebView(it, newsItem.item.getTitle()) }
    }

    override fun onDestroyView() {
        rows.forEach { it.clear() }
        super.onDestroyView()
    }

    companion object {
        fun newInstance(featureId: String?, feedId: String?) = NewsFeedFragment().apply {
            // Either id may be null; a null feature id leaves the page empty.
            arguments = bundleOf("feature_id" to featureId, "feed_id" to feedId)
        }
    }
}
