/*
 * Provides hand-written data binding classes for two screens. ScreenBinding ties a layout's root
 * to an optional view model set through setVariable and finds the toolbar's media route button,
 * but does no expression binding of its own. The two screen classes only fix the view model type.
 */
package com.renvolia.templateapp.databinding

import android.view.View
import androidx.databinding.DataBinderMapperImpl
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.mediarouter.app.MediaRouteButton
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.activity.ondemand.OnDemandActivityVM
import com.renvolia.templateapp.viewmodel.activity.schedule.ScheduleActivityVM

/** The toolbar's actions, included by the activity layouts. */
class ToolbarActionsBinding(val root: View) {
    /**
     * The included layout must hold this id; otherwise findViewById returns null and construction
     * fails on the non-null type.
     */
    val mediaRouterButton: MediaRouteButton = root.findViewById(R.id.media_router_button)
}

/**
 * A screen layout's binding: its toolbar actions and its view model, which the layout shows
 * through the screen's fragments rather than bound expressions.
 */
abstract class ScreenBinding<VM : Any>(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    /**
     * The root must contain R.id.toolbar_actions, for the same reason.
     */
    val toolbarActions = ToolbarActionsBinding(root.findViewById(R.id.toolbar_actions))

    var viewModel: VM? = null

    /**
     * Tags the root with this binding so data binding can find it from the view.
     */
    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Only the view model variable is accepted; false tells the caller that any other id
        // wasn't set.
        if (variableId != DataBinderMapperImpl.VIEW_MODEL) return false
        @Suppress("UNCHECKED_CAST")
        viewModel = value as VM?
        return true
    }

    /**
     * With no bound expressions and no observed fields, these have nothing to run, invalidate or
     * report.
     */
    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
}

class ActivityOnDemandBinding(component: DataBindingComponent?, root: View) : ScreenBinding<OnDemandActivityVM>(component, root)

class ActivityScheduleBinding(component: DataBindingComponent?, root: View) : ScreenBinding<ScheduleActivityVM>(component, root)
