/*
 * A property delegate that gives an activity its data binding. The first read observes the
 * activity lifecycle, sets the activity's content view from layoutRes, makes the activity the
 * binding's lifecycle owner and caches the result. Later reads return the cached binding. On
 * destroy the observer removes itself and clears the cache on a later main-looper turn.
 */
package com.renvolia.framework.mvvvm

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

class ActivityViewBindingProperty<T : ViewDataBinding>(
    @LayoutRes private val layoutRes: Int
) {

    private var binding: T? = null
    private val lifecycleObserver = BindingLifecycleObserver()

    /**
     * Because inflating calls setContentView, the first read is what puts the layout on screen.
     */
    operator fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T {
        if (binding != null)
            return binding!!
        thisRef.lifecycle.addObserver(lifecycleObserver)
        val newBinding = inflateBinding(thisRef).also { it.lifecycleOwner = thisRef }
        binding = newBinding
        return newBinding
    }

    private fun inflateBinding(activity: Activity): T = DataBindingUtil.setContentView(activity, layoutRes)

    private inner class BindingLifecycleObserver : DefaultLifecycleObserver {
        private val handler = Handler(Looper.getMainLooper())
        private fun clearBinding(property: ActivityViewBindingProperty<T>) {
            setBinding(property, null)
        }

        // Clearing is posted instead of done right away. Other onDestroy handlers that run in the
        // same pass still get the cached binding, rather than triggering a fresh setContentView.
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            handler.post { clearBinding(this@ActivityViewBindingProperty) }
        }
    }

    companion object {
        fun <T : ViewDataBinding> setBinding(property: ActivityViewBindingProperty<T>, binding: T?) {
            property.binding = binding
        }
    }
}
