/*
 * Hosts the area page. FragmentNavigators.create builds the navigator with AreasFragment as its
 * page, and getCallbacks hands on the view model's callbacks. onCreate gives the view model style
 * and strings, attaches this screen and starts it.
 */
package com.renvolia.templateapp.view.activity.areas

import android.os.Bundle
import com.renvolia.framework.fragments.FragmentNavigator
import com.renvolia.framework.fragments.FragmentNavigators
import com.renvolia.framework.mvvvm.ActivityAIMViewModelLazy
import com.renvolia.templateapp.view.activity.PageActivity
import com.renvolia.templateapp.view.fragment.areas.AreasFragment
import com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM
import repository.AppRepository
import resources.FragmentIds

/** The area picker, opened from settings; its page's back, after a pick, closes it. */
class AreasActivity : PageActivity(), AreasActivityVM.View {

    private val viewModel: AreasActivityVM by ActivityAIMViewModelLazy(
        this,
        AreasActivityVM::class,
        null
    ) { defaultViewModelProviderFactory }
    private val fragmentNavigator: FragmentNavigator by FragmentNavigators.create(this, 1, FragmentIds.container) {
        AreasFragment()
    }

    /**
     * A public route to the view model's callbacks, for code that holds only the activity.
     */
    fun getCallbacks() = viewModel.getCallbacks()

    override fun getNavigator(): FragmentNavigator = fragmentNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before the view model is touched when creation is skipped.
        if (shouldSkipCreate()) return

        with(viewModel) {
            // Style and strings are set before attach and start run.
            style = AppRepository.getStyle()
            strings = AppRepository.getStrings()
            attach(this@AreasActivity)
            start(false)
        }
    }
}
