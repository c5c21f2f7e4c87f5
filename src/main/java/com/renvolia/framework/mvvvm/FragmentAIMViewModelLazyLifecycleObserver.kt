package com.renvolia.framework.mvvvm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class FragmentAIMViewModelLazyLifecycleObserver(private val lazy: FragmentAIMViewModelLazy<*>) : DefaultLifecycleObserver {
    /**
     * When the view, or the fragment itself if the view model was read before it had a view, is
     * destroyed, the view model is cleared, the observer removed and state reset.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (owner === FragmentAIMViewModelLazy.getFragment(lazy) || FragmentAIMViewModelLazy.getFragment(lazy).view != null) {
            FragmentAIMViewModelLazy.getViewModel(lazy)?.clear()
            owner.lifecycle.removeObserver(this)
            FragmentAIMViewModelLazy.setViewModel(lazy, null)
        }
    }
}
