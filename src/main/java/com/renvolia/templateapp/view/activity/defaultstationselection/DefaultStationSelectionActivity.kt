/*
 * Hosts the page for picking the default station. Its view model gets the app's style and strings,
 * then is attached and started. Its fragment navigator puts the station list fragment in the
 * container. getCallbacks exposes the view model's callbacks to that fragment, whose onDone calls
 * onBack on them to close this page.
 */
package com.renvolia.templateapp.view.activity.defaultstationselection

import android.os.Bundle
import com.renvolia.framework.fragments.FragmentNavigator
import com.renvolia.framework.fragments.FragmentNavigators
import com.renvolia.framework.mvvvm.ActivityAIMViewModelLazy
import com.renvolia.templateapp.view.activity.PageActivity
import com.renvolia.templateapp.view.fragment.defaultstationselection.DefaultStationSelectionFragment
import com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM
import repository.AppRepository
import resources.FragmentIds

/** The default station picker, opened from settings; its page's back, after a pick, closes it. */
class DefaultStationSelectionActivity : PageActivity(), DefaultStationSelectionActivityVM.View {

    /**
     * The view model is made on first use, from the activity's default factory; onCreate is its
     * first user.
     */
    private val viewModel: DefaultStationSelectionActivityVM by ActivityAIMViewModelLazy(
        this,
        DefaultStationSelectionActivityVM::class,
        null
    ) { defaultViewModelProviderFactory }
    /**
     * The lambda supplies the page the container starts with: the station list fragment.
     */
    private val fragmentNavigator: FragmentNavigator by FragmentNavigators.create(this, 1, FragmentIds.container) {
        DefaultStationSelectionFragment()
    }

    /**
     * The fragment reaches this through a cast of its host to call onBack; a null result means
     * nothing happens.
     */
    fun getCallbacks() = viewModel.getCallbacks()

    override fun getNavigator(): FragmentNavigator = fragmentNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class asks to skip, the view model is never attached or started.
        if (shouldSkipCreate()) return

        // Style and strings are set before attach, so the view sees them from the start.
        with(viewModel) {
            style = AppRepository.getStyle()
            strings = AppRepository.getStrings()
            attach(this@DefaultStationSelectionActivity)
            start(false)
        }
    }
}
