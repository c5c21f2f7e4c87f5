package com.renvolia.framework.mvvvm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class FragmentAIMViewModelLazyLifecycleObserver(private val lazy: FragmentAIMViewModelLazy<*>) : DefaultLifecycleObserver {
    /**
     * Only while the fragment still has a view is the view model cleared, the observer removed and
     * state reset.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (FragmentAIMViewModelLazy.getFragment(lazy).view != null) {
            FragmentAIMViewModelLazy.getViewModel(lazy)?.clear()
            owner.lifecycle.removeObserver(this)
            FragmentAIMViewModelLazy.setViewModel(lazy, null)
        }
    }
}
