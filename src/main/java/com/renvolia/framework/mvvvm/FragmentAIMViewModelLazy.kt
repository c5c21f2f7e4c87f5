package com.renvolia.framework.mvvvm

import androidx.fragment.app.Fragment
import viewmodel.BaseViewModel

class FragmentAIMViewModelLazy<VM : BaseViewModel> : Lazy<VM> {

    override val value: VM get() = TODO()

    override fun isInitialized(): Boolean = TODO()

    /**
     * Each accessor takes its lazy instance explicitly. The lifecycle observer passes null.
     */
    companion object {
        @JvmStatic
        fun getFragment(lazy: FragmentAIMViewModelLazy<*>?): Fragment = TODO()
        @JvmStatic
        fun getViewModel(lazy: FragmentAIMViewModelLazy<*>?): BaseViewModel? = TODO()
        @JvmStatic
        fun setViewModel(lazy: FragmentAIMViewModelLazy<*>?, viewModel: BaseViewModel?) {
            TODO()
        }
    }
}
