package com.renvolia.framework.mvvvm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class FragmentAIMViewModelLazyLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Only while the fragment still has a view is the view model cleared, the observer removed and
     * state reset.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (FragmentAIMViewModelLazy.getFragment(null).view != null) {
            FragmentAIMViewModelLazy.getViewModel(null)?.clear()
            owner.lifecycle.removeObserver(this)
            FragmentAIMViewModelLazy.setViewModel(null, null)
        }
    }
}
