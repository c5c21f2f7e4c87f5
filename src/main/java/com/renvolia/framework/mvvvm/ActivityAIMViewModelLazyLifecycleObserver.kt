package com.renvolia.framework.mvvvm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ActivityAIMViewModelLazyLifecycleObserver(private val lazy: ActivityAIMViewModelLazy<*>) : DefaultLifecycleObserver {
    /**
     * Each destroy detaches this observer and resets the stored view model; the view model is
     * cleared only when the activity is finished for good, not recreated for a configuration change.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (!ActivityAIMViewModelLazy.getActivity(lazy).isChangingConfigurations) {
            ActivityAIMViewModelLazy.getViewModel(lazy)?.clear()
        }
        owner.lifecycle.removeObserver(this)
        ActivityAIMViewModelLazy.setViewModel(lazy, null)
    }
}
