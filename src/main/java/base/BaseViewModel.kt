package base

import androidx.lifecycle.ViewModel

/**
 * A view model with one attached view (also read as its listener). The view is the screen or the
 * parent view model that takes this model's callbacks; nothing reaches it after [clear].
 */
abstract class BaseViewModel<V> : ViewModel() {

    private var attachedView: V? = null
    private val children = ArrayList<BaseViewModel<*>>()

    @get:JvmName("view")
    val view: V?
        get() = attachedView

    fun getView(): V? = attachedView

    fun getListener(): V? = attachedView

    fun setView(view: V?) {
        attachedView = view
    }

    fun setListener(listener: V?) = setView(listener)

    fun attach(view: V?) = setView(view)

    /**
     * Called when the view goes: drops it, runs [release] and clears the child view models made
     * by this model's lazies. The model itself may be attached again.
     */
    fun clear() {
        attachedView = null
        release()
        children.forEach { it.clear() }
    }

    /**
     * Called once this model is done for good: it is cleared and its child view models are
     * cleared with it.
     */
    override fun onCleared() {
        super.onCleared()
        clear()
        children.forEach { it.onCleared() }
        children.clear()
    }

    internal fun adopt(child: BaseViewModel<*>) {
        children.add(child)
    }

    open fun release() {}

    open fun onDestroy() {}

    open fun onDetach() {}

    open fun onViewStarted() {}

    open fun onViewDestroyed() {}

    open fun destroy() {}

    open fun resetState() {}

    /**
     * The callbacks a view model gives its view; each does nothing unless the view overrides it.
     */
    interface BaseView<VM> {
        fun bindViewModel(vm: VM) {}
        fun onViewModelReady(vm: VM) {}
        fun onViewModelInitialised(vm: VM) {}
        fun onModelChanged(vm: VM) {}
        fun onUpdate(vm: VM) {}
        fun onViewModelAction(vm: VM) {}
    }
}

/**
 * The attached view under the name a child panel gives it. An extension, as several models
 * declare a listener property of their own.
 */
val <V> BaseViewModel<V>.listener: V?
    get() = getView()
