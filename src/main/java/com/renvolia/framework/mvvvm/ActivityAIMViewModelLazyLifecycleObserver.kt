package com.renvolia.framework.mvvvm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ActivityAIMViewModelLazyLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Each destroy detaches this observer and resets the stored view model, whichever branch runs.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (ActivityAIMViewModelLazy2.getActivity(null).isChangingConfigurations) {
            ActivityAIMViewModelLazy2.getViewModel(null)?.clear()
        }
        owner.lifecycle.removeObserver(this)
        ActivityAIMViewModelLazy2.setViewModel(null, null)
    }
}
