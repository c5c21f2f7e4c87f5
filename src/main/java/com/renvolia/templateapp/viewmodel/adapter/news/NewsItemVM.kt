/*
 * Turns a NewsItem into display values for one news row: a plain-text title, a formatted date, a
 * lock flag and a tracking id. bind copies item, feed and feature, then sets locked from the
 * feature's rule for the current login and subscribes to the consent manager's login LiveData so
 * locked follows later logins and logouts. The subscription uses observeForever, which has no
 * lifecycle owner, so onCleared must remove it.
 */
package com.renvolia.templateapp.viewmodel.adapter.news

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import repository.AppRepository
import resolver.FeedTypeResolver
import theme.PrimaryColor
import auth.ConsentManager
import dates.format
import dates.parseDate
import base.BaseViewModel
import feed.FeedItem

/**
 * View model for a news item
 */
class NewsItemVM : BaseViewModel<Any>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: PrimaryColor

    private var layoutType: Startup.LayoutType? = null

    var item: FeedItem? = null
        private set
    var title: String? = null
        private set
    var date: String? = null
        private set
    var feed: Startup.Station.Feed? = null
        private set
    private var feature: Startup.Station.Feature? = null
    var trackingId: Int? = null
        private set

    private var loginState: MutableLiveData<Boolean>? = null

    private val loginObserver = Observer<Boolean> { loggedIn ->
        locked.setValue(feature?.shouldLockForLoginState(loggedIn) ?: locked.value)
    }

    val locked: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Bind view model to news item (from [NewsItem])
     * This applies all params to the view model and sets up the tracking id
     */
    fun bind(theme: Startup.LayoutType, newsItem: NewsItem) {
        layoutType = theme
        item = newsItem.item
        feed = newsItem.feed
        feature = newsItem.feature

        // fromHtml strips tags and decodes entities, so "Tom &amp; Jerry" becomes "Tom & Jerry"; a
        // null title yields "".
        title = HtmlCompat.fromHtml(newsItem.item.getTitle() ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        // date stays null when there is no publish date or parseDate fails; otherwise it shows
        // weekday, day, short month and four-digit year.
        date = newsItem.item.getPubDate()?.let { d ->
            d.parseDate()?.let { parsedDate ->
                parsedDate.format(pattern = "EEE, d MMM yyyy")
            }
        }

        locked.setValue(feature?.shouldLockForLoginState(ConsentManager.isLoggedIn()))
        loginState = ConsentManager.getLoginState()
        // observeForever also delivers the current value at once if one is set, so locked may be
        // recomputed right away.
        loginState?.observeForever(loginObserver)

        // trackingId is set only when station id, feature id and feed id are all non-null;
        // otherwise it keeps its earlier value.
        AppRepository.getCurrentStation()?.stationId?.let { stationId ->
            newsItem.feature.id?.let { featureId ->
                newsItem.feed.id?.let { feedId ->
                    trackingId = FeedTypeResolver(stationId, featureId, feedId).resolve()
                }
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
        loginState?.removeObserver(loginObserver)
    }

}
