/*
 * Hosts the on-demand pages in one activity. The launch intent's extras decide which fragment
 * fills the container first: a page ordinal selects the list, a single item's detail or downloads,
 * and the same extras carry the feature, feed and item ids. Later requests from the list,
 * downloads and search fragments come in through the host callbacks and are shown through the same
 * fragment navigator. In onCreate the view model is attached and asked to load the feed, unless
 * shouldSkipCreate returns true.
 */
package com.renvolia.templateapp.view.activity.ondemand

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import navigation.Navigator
import pages.OnDemandPageConfig
import com.renvolia.framework.fragments.FragmentHost
import com.renvolia.framework.fragments.FragmentNavigator
import com.renvolia.framework.fragments.FragmentNavigators
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.framework.mvvvm.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.databinding.ActivityOnDemandBinding
import com.renvolia.templateapp.viewmodel.activity.ondemand.OnDemandActivityVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import ondemand.OnDemandHost
import ondemand.OnDemandListFragment
import ondemanddetail.OnDemandDetailFragment
import resources.FragmentIds
import resources.Layouts
import downloads.DownloadsFragment
import downloads.DownloadsHost
import search.SearchFragment
import remoteindicator.RemoteIndicators
import cast.CastManager

class OnDemandActivity : BaseActivity(), OnDemandActivityVM.View,
    OnDemandHost, DownloadsHost, PhoneAndTabletPlayBarVM.View {

    companion object

    private val binding: ActivityOnDemandBinding by ActivityViewBindingProperty(Layouts.activityOnDemand)
    private val viewModel: OnDemandActivityVM by ActivityAIMViewModelLazy(
        this,
        OnDemandActivityVM::class,
        null
    ) { defaultViewModelProviderFactory }
    /**
     * The trailing lambda returns the first fragment for the page named in the intent. Any tab
     * this activity does not handle, including NOT_DEFINED, gets an empty Fragment.
     */
    private val fragmentNavigator: FragmentNavigator by FragmentNavigators.create(
        this,
        1,
        FragmentIds.container
    ) {
        when (getPageFromIntent()) {
            Navigator.Tab.ON_DEMAND -> {
                OnDemandListFragment.newInstance(
                    intent.extras?.getString("feature_id"),
                    intent.extras?.getString("feed_id")
                )
            }
            Navigator.Tab.ON_DEMAND_DETAIL -> {
                val itemId: String? = intent.extras?.getString("on_demand_item_id")
                // The item is the first entry in ODFeedRepo.getODItems() whose theId equals the
                // extra. If the extra is missing, the search is skipped and item stays null.
                val item: ODItem? = itemId?.let { id ->
                    ODFeedRepo.getODItems().find { item ->
                        item.theId == id
                    }
                }
                // With no id or no matching item, an empty Fragment fills the container instead of
                // a detail page. For example, id "a" checked against items with ids "b" and "c"
                // gives an empty page.
                if (item != null) {
                    OnDemandDetailFragment.newInstance(item)
                } else {
                    Fragment()
                }
            }
            Navigator.Tab.ON_DEMAND_DOWNLOADS -> {
                DownloadsFragment()
            }
            else -> {
                Fragment()
            }
        }
    }

    private fun getPageFromIntent(): Navigator.Tab {
        // With no extras at all the result is NOT_DEFINED. Extras that lack "page_ordinal" still
        // pass 0 to fromOrdinal, because Bundle.getInt returns 0 for a missing key.
        return intent.extras?.getInt("page_ordinal")?.let { ordinal ->
            Navigator.Tab.fromOrdinal(ordinal)
        } ?: Navigator.Tab.NOT_DEFINED
    }

    override fun bindViewModel(vm: OnDemandActivityVM) {
        binding.viewModel = vm
    }

    override fun getPageConfig(): Navigator = OnDemandPageConfig
    override fun openItemDetail(odItem: ODItem) {
        getNavigator().show(OnDemandDetailFragment.newInstance(odItem))
    }

    override fun openDownloads() {
        // The view model is told about the downloads page before its fragment is pushed onto the
        // navigator.
        viewModel.onDownloadsOpened()
        getNavigator().show(DownloadsFragment())
    }

    override fun openSearch(query: String, featureId: String?) {
        getNavigator().show(SearchFragment.newInstance(query, featureId))
    }

    override fun setupMediaRouter() {
        with(binding.toolbarActions.mediaRouterButton) {
            setRemoteIndicatorDrawable(RemoteIndicators.forActivity(this@OnDemandActivity))
            CastManager.registerButton(this)
            CastManager.refresh()
            // This runs after registration and refresh, so the button's drawables show their
            // current state at once, without a state-change animation.
            jumpDrawablesToCurrentState()
        }
    }

    override fun getNavigator(): FragmentNavigator = fragmentNavigator
    override fun getBaseFragment() = FragmentHost.of(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here leaves the view model unattached and requests no feed.
        if (shouldSkipCreate()) return

        with(viewModel) {
            attach(this@OnDemandActivity)

            loadFeed(
                intent.extras?.getString("feature_id"),
                intent.extras?.getString("feed_id"),
                this@OnDemandActivity,
                this@OnDemandActivity
            )
        }
    }
}
