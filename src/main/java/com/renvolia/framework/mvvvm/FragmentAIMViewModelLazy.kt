package com.renvolia.framework.mvvvm

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import base.BaseViewModel
import kotlin.reflect.KClass

/**
 * The fragment's view model from its ViewModelProvider, kept after the first read. Read once the
 * view exists, its lifecycle observer clears it when that view is destroyed.
 */
class FragmentAIMViewModelLazy<VM : BaseViewModel<*>>(
    private val fragment: Fragment,
    private val vmClass: KClass<VM>,
    private val extrasProducer: (() -> CreationExtras)?,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    private var viewModel: BaseViewModel<*>? = null

    @Suppress("UNCHECKED_CAST")
    override val value: VM
        get() = viewModel as VM? ?: ViewModelProvider(
            fragment.viewModelStore,
            factoryProducer(),
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        )[vmClass.java].also {
            viewModel = it
            val owner = if (fragment.view != null) fragment.viewLifecycleOwner else fragment
            owner.lifecycle.addObserver(FragmentAIMViewModelLazyLifecycleObserver(this))
        }

    override fun isInitialized(): Boolean = viewModel != null

    /**
     * Each accessor takes its lazy instance explicitly; the lifecycle observer passes its own.
     */
    companion object {
        @JvmStatic
        fun getFragment(lazy: FragmentAIMViewModelLazy<*>?): Fragment = lazy!!.fragment
        @JvmStatic
        fun getViewModel(lazy: FragmentAIMViewModelLazy<*>?): BaseViewModel<*>? = lazy?.viewModel
        @JvmStatic
        fun setViewModel(lazy: FragmentAIMViewModelLazy<*>?, viewModel: BaseViewModel<*>?) {
            lazy?.viewModel = viewModel
        }
    }
}
