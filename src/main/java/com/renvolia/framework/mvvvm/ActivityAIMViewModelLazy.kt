package com.renvolia.framework.mvvvm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import base.BaseViewModel
import kotlin.reflect.KClass

/**
 * The activity's view model from its ViewModelProvider, kept after the first read. Its lifecycle
 * observer clears it when the activity is finished.
 */
class ActivityAIMViewModelLazy<VM : BaseViewModel<*>>(
    private val activity: AppCompatActivity,
    private val vmClass: KClass<VM>,
    private val extrasProducer: (() -> CreationExtras)?,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    private var viewModel: BaseViewModel<*>? = null

    @Suppress("UNCHECKED_CAST")
    override val value: VM
        get() = viewModel as VM? ?: ViewModelProvider(
            activity.viewModelStore,
            factoryProducer(),
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        )[vmClass.java].also {
            viewModel = it
            activity.lifecycle.addObserver(ActivityAIMViewModelLazyLifecycleObserver(this))
        }

    override fun isInitialized(): Boolean = viewModel != null

    /**
     * Each accessor takes its lazy instance explicitly; the lifecycle observer passes its own.
     */
    companion object {

        @JvmStatic
        fun getActivity(lazy: ActivityAIMViewModelLazy<*>?): AppCompatActivity = lazy!!.activity

        @JvmStatic
        fun getViewModel(lazy: ActivityAIMViewModelLazy<*>?): BaseViewModel<*>? = lazy?.viewModel

        @JvmStatic
        fun setViewModel(lazy: ActivityAIMViewModelLazy<*>?, viewModel: BaseViewModel<*>?) {
            lazy?.viewModel = viewModel
        }
    }
}
