package com.renvolia.templateapp.viewmodel.adapter.news

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import app.ChildViewModelLazy
import auth.ConsentManager
import base.BaseViewModel
import base.BaseViewModel.BaseView

/**
 * View model for a news list item (news item and news item advert)
 */
class NewsListItemVM : BaseViewModel<NewsListItemVM.NewsListItemCallback>() {

    interface NewsListItemCallback : BaseView<NewsListItemVM> {
        fun openNewsItem(newsItem: NewsItem)
    }

    private var newsItem: NewsItem? = null

    val newsItemVM by ChildViewModelLazy(this, NewsItemVM::class)
    val advertVM by ChildViewModelLazy(this, MPUAdvertVM::class)

    val showImage = MutableLiveData<Boolean>()

    /**
     * Bind view model to news list item and news item advert (can be null)
     * @param theme layout type
     * @param newsItem news item
     * @param advert news item advert (can be null)
     * @param indexPosition position passed on to the advert
     */
    fun bind(
        theme: Startup.LayoutType,
        newsItem: NewsItem,
        advert: Startup.Advert?,
        indexPosition: Int
    ) {
        this.newsItem = newsItem

        // Images are hidden only for the two no-image layouts; every other layout shows them.
        showImage.setValue(
            theme != Startup.LayoutType.LIST_NO_IMAGES
                    && theme != Startup.LayoutType.THEME_ONE_NOIMAGES
        )
        newsItemVM.bind(theme, newsItem)

        // Without an advert, advertVM is not bound.
        advert?.let { a ->
            advertVM.bind(a, indexPosition)
        }

    }

    /**
     * On news item click - open the news item content page
     * If the news item is locked for the current login state, login is requested instead
     */
    fun onItemClick() {
        // The lock is checked again at click time against the current login state rather than
        // trusting newsItemVM.locked. A locked item requests login instead of opening, and nothing
        // happens before bind.
        newsItem?.let { n ->
            if (n.feature.shouldLockForLoginState(ConsentManager.isLoggedIn())) {
                ConsentManager.requestLogin(false)
            } else getView()?.openNewsItem(n)
        }
    }

}
