/*
 * Hosts the push topics page. On a fresh start the view model's openCategories runs, and
 * showCategories, its View callback, puts a new CategoriesFragment in the container.
 */
package com.renvolia.templateapp.view.activity.categories

import android.os.Bundle
import com.renvolia.framework.fragments.FragmentNavigator
import com.renvolia.framework.mvvvm.ActivityAIMViewModelLazy
import com.renvolia.templateapp.view.activity.PageActivity
import com.renvolia.templateapp.view.fragment.categories.CategoriesFragment
import com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM
import repository.AppRepository
import resources.FragmentIds

/** The push topics, opened from settings; the view model opens the topics page. */
class CategoriesActivity : PageActivity(), CategoriesActivityVM.View {

    private val viewModel: CategoriesActivityVM by ActivityAIMViewModelLazy(
        this,
        CategoriesActivityVM::class,
        null
    ) { defaultViewModelProviderFactory }
    private val fragmentNavigator = FragmentNavigator(this, 1, FragmentIds.container)

    override fun showCategories() {
        // Builds a fresh fragment on each call, shown through the same navigator that getNavigator
        // returns.
        getNavigator().show(CategoriesFragment())
    }

    override fun getNavigator(): FragmentNavigator = fragmentNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped creation leaves the view model unattached.
        if (shouldSkipCreate()) return

        with(viewModel) {
            // Style and strings go in before attach, start and openCategories.
            style = AppRepository.getStyle()
            strings = AppRepository.getStrings()
            attach(this@CategoriesActivity)
            start(false)
            // A restored screen keeps its page.
            if (savedInstanceState == null) openCategories()
        }
    }
}
