/*
 * Drives a toolbar's visibility flags, title and back-button state from page changes and a consent
 * flag. bindIndexer is the setup step: it hooks the child toolbar view model to toolbarListener,
 * reads station data from AppRepository, attaches to a HomePageIndexer and observes the consent
 * LiveData forever. Each onPageSelected call stores the page and recomputes every LiveData flag
 * plus the child's title and back state. Child toolbar events go on to the attached view, except
 * search, which goes to the indexer's page controller. onCleared detaches and removes the
 * observer; without a prior bindIndexer, those steps do nothing.
 */
package com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import navigation.HomePageIndexer
import navigation.Navigator

import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

import repository.AppRepository
import app.ChildViewModelLazy

import resolver.IdParser

import auth.ConsentManager

import search.SearchQueryListener

import base.BaseViewModel

import analytics.PlayerAnalytics

class HomeToolbarViewVM : BaseViewModel<HomeToolbarViewVM.HomeToolbarCallbacks>(), Navigator.Listener {
    /**
     * Set only in bindIndexer, so it stays null until that runs.
     */
    var stationCode: String? = null
        private set

    private var currentPage: Navigator.Tab? = null
    /**
     * Null when there is no current station or its stationId is null.
     */
    private var stationNumericId: Int? = null
    private var homePageIndexer: HomePageIndexer? = null
    /**
     * Keeps the exact LiveData instance observed, so onCleared removes the observer from that same
     * instance.
     */
    private var observedLiveData: MutableLiveData<Boolean>? = null

    /**
     * The child view model is created on first access of toolbarViewModel through this lazy.
     */
    private val toolbarViewModelLazy: Lazy<ToolbarViewVM> = ChildViewModelLazy(this, ToolbarViewVM::class)
    val toolbarViewModel: ToolbarViewVM by toolbarViewModelLazy

    val homeVisible: MutableLiveData<Boolean> = MutableLiveData()
    val nonHomeVisible: MutableLiveData<Boolean> = MutableLiveData()
    val titleLive: MutableLiveData<String?> = MutableLiveData("")
    val searchVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    fun bindIndexer(homePageIndexer: HomePageIndexer = HomePageIndexer.Default) {
        // The listener is set before bind so that events from the child reach toolbarListener.
        toolbarViewModel.setView(toolbarListener)
        toolbarViewModel.bind(null)

        stationCode = AppRepository.getStationCode()
        stationNumericId = AppRepository.getCurrentStation()?.stationId?.run {
            IdParser(this).parseInt()
        }

        this.homePageIndexer = homePageIndexer
        homePageIndexer.attach(this)

        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        ConsentManager.consentLiveData().apply {
            observeForever(consentObserver)
            observedLiveData = this
        }

        // The view is told only after the indexer and observer are in place.
        getView()?.onToolbarReady(this@HomeToolbarViewVM)
    }


    interface HomeToolbarCallbacks : BaseViewModel.BaseView<HomeToolbarViewVM> {
        fun onMenuClicked()
        fun onToolbarReady(viewModel: HomeToolbarViewVM)
        fun onTitleClicked()
        fun onSearchQueryChanged(query: String)
        fun onBackPressed()
    }

    val toolbarVisible: MutableLiveData<Boolean> = MutableLiveData()

    private val toolbarListener = object : ToolbarViewVM.ToolbarCallbacks {
        override fun onMenuClicked() {
            getView()?.onMenuClicked()
        }

        override fun onTitleClicked() {
            getView()?.onTitleClicked()
        }

        override fun onSearchClicked() {
            homePageIndexer?.pageController?.openSearch()
        }

        override fun onBackPressed() {
            getView()?.onBackPressed()
        }
    }


    /**
     * Example: for HOME, toolbarVisible is true, homeVisible true and nonHomeVisible false.
     * searchVisible is true only if a SEARCH feature has showOnHome. The else branch then sets the
     * feature title, if there is one, and hides back.
     */
    private fun updateToolbar(page: Navigator.Tab, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        toolbarVisible.setValue(when (page) {
            Navigator.Tab.NEWS_FEEDS,
            Navigator.Tab.SCHEDULE,
            Navigator.Tab.HOME2PAGER,
            Navigator.Tab.ON_DEMAND_DETAIL -> false
            else -> true
        })

        homeVisible.setValue(page == Navigator.Tab.HOME || page == Navigator.Tab.HOME2|| page == Navigator.Tab.HOME2PAGER)
        nonHomeVisible.setValue(!(page == Navigator.Tab.HOME || page == Navigator.Tab.HOME2|| page == Navigator.Tab.HOME2PAGER))

        searchVisible.setValue(hasHomeSearchFeature() && (page == Navigator.Tab.HOME || page == Navigator.Tab.HOME2|| page == Navigator.Tab.HOME2PAGER))

        // The title comes from the first SEARCH feature on every page, and is null when there is
        // none.
        val title = AppRepository.getCurrentStation()?.getFeatureByType(Startup.FeatureType.SEARCH)?.firstOrNull()?.title
        titleLive.setValue(title)

        when (page) {
            Navigator.Tab.ON_DEMAND_CHANNELS -> {
                toolbarViewModel.setShowBack(AppRepository.isOnDemandBackVisible())
                feature?.let { toolbarViewModel.setTitle(it.title) }
            }

            Navigator.Tab.ON_DEMAND -> {
                toolbarViewModel.setShowBack(AppRepository.isOnDemandBackVisible())
                // The episode content type overrides any feed or feature title.
                if (PlayerAnalytics.contentType() == PlayerAnalytics.ContentType.ON_DEMAND_EPISODE) toolbarViewModel.setTitle("Podcast Episodes")
                else toolbarViewModel.setTitle(feed?.title ?: feature?.title)
            }

            Navigator.Tab.NEWS_FEEDS -> {
                if (PlayerAnalytics.contentType() == PlayerAnalytics.ContentType.RSS) toolbarViewModel.setTitle("News")
                else toolbarViewModel.setTitle(feature?.title)
            }

            Navigator.Tab.ON_DEMAND_DETAIL -> {
                toolbarViewModel.setShowBack(true)
                val feedTitle = feed?.title
                val featureTitle = feature?.title
                when {
                    // The feed title wins over the feature title. When both are null the previous
                    // title stays.
                    feedTitle != null -> toolbarViewModel.setTitle(feedTitle)
                    featureTitle != null -> toolbarViewModel.setTitle(featureTitle)
                }
            }

            // These three branches leave the back state as the previous page set it.
            Navigator.Tab.SETTINGS -> toolbarViewModel.setTitle(LanguagesFeedRepo.strings.settings_page_title)
            Navigator.Tab.ALARM -> toolbarViewModel.setTitle(LanguagesFeedRepo.strings.alarm_page_title)
            Navigator.Tab.RECORD_MESSAGE -> toolbarViewModel.setTitle(LanguagesFeedRepo.strings.record_page_title)

            else -> {
                feature?.let { toolbarViewModel.setTitle(it.title) }
                toolbarViewModel.setShowBack(false)
            }
        }
    }

    private fun hasHomeSearchFeature(): Boolean {
        // False when there is no station or no SEARCH feature.
        return AppRepository.getCurrentStation()?.getFeatureByType(Startup.FeatureType.SEARCH)?.any { it.showOnHome } ?: false
    }

    override fun onPageSelected(page: Navigator.Tab, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        currentPage = page
        updateToolbar(page, feature, feed)
    }

    // Re-applies the back button state on the on-demand pages whenever the observed flag changes.
    private val consentObserver = Observer<Boolean> { onConsentChanged(this) }

    private fun onConsentChanged(viewModel: HomeToolbarViewVM) {
        // Reads the indexer's tab rather than currentPage. Before bindIndexer the indexer is null,
        // so nothing happens.
        when (viewModel.homePageIndexer?.tab) {
            Navigator.Tab.ON_DEMAND_CHANNELS,
            Navigator.Tab.ON_DEMAND -> viewModel.toolbarViewModel.setShowBack(AppRepository.isOnDemandBackVisible())
            else -> {}
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the attach and observeForever from bindIndexer. The safe calls skip both steps if
        // it never ran.
        homePageIndexer?.detach(this)
        observedLiveData?.removeObserver(consentObserver)
    }

    val searchListener = object : SearchQueryListener {
        // Submit is ignored here; only text changes are forwarded.
        override fun onQueryTextSubmit(query: String?): Boolean = false

        override fun onQueryTextChange(newText: String?): Boolean {
            // Null or empty text is not forwarded, so clearing the query does not notify the view,
            // though true is still returned.
            if (newText != null && newText.isNotEmpty())
                getView()?.onSearchQueryChanged(newText)

            return true
        }
    }
}
