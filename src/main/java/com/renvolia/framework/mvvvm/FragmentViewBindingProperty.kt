/*
 * A property delegate that binds a fragment's existing view, not a newly inflated one. The binding
 * is tied to the view lifecycle owner and cached until that view lifecycle is destroyed. The
 * observer then removes itself and posts the clear, so a later view gets a fresh binding.
 */
package com.renvolia.framework.mvvvm

import android.os.Handler
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

class FragmentViewBindingProperty<T : ViewDataBinding> {

    private var binding: T? = null
    private val lifecycleObserver = BindingLifecycleObserver()

    /**
     * requireView throws if the fragment has no view yet. The !! throws if bind returns null for
     * the view. The observer goes on the view lifecycle, so destroying the view alone resets the
     * cache.
     */
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (binding != null)
            return binding!!
        val view = thisRef.requireView()
        thisRef.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        return DataBindingUtil.bind<T>(view)?.also {
            it.lifecycleOwner = thisRef.viewLifecycleOwner
            binding = it
        }!!
    }

    private inner class BindingLifecycleObserver : DefaultLifecycleObserver {
        private val handler = Handler(Looper.getMainLooper())
        private fun clearBinding(property: FragmentViewBindingProperty<T>) {
            setBinding(property, null)
        }

        /**
         * Posting keeps the binding readable by other onDestroy handlers of the same pass.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            handler.post {
                clearBinding(this@FragmentViewBindingProperty)
            }
        }
    }

    companion object {
        fun <T : ViewDataBinding> setBinding(property: FragmentViewBindingProperty<T>, binding: T?) {
            property.binding = binding
        }
    }
}
