package com.renvolia.framework.mvvvm

import androidx.appcompat.app.AppCompatActivity
import viewmodel.BaseViewModel

class ActivityAIMViewModelLazy2<VM : BaseViewModel> : Lazy<VM> {

    override val value: VM get() = TODO()

    override fun isInitialized(): Boolean = TODO()

    /**
     * Each accessor takes its lazy instance explicitly. The lifecycle observer passes null.
     */
    companion object {

        @JvmStatic
        fun getActivity(lazy: ActivityAIMViewModelLazy2<*>?): AppCompatActivity = TODO()

        @JvmStatic
        fun getViewModel(lazy: ActivityAIMViewModelLazy2<*>?): BaseViewModel? = TODO()

        @JvmStatic
        fun setViewModel(lazy: ActivityAIMViewModelLazy2<*>?, viewModel: BaseViewModel?) {
            TODO()
        }
    }
}
