package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * Follows one source LiveData at a time; a new source replaces the old one, which is no longer
 * heard.
 */
open class ObservableData<T> : MediatorLiveData<T>() {

    private var current: LiveData<T>? = null

    fun setSource(source: LiveData<T>) {
        current?.let { removeSource(it) }
        current = source
        addSource(source) { value = it }
    }
}

class LiveDataBinding<T> : ObservableData<T>() {

    fun bind(source: LiveData<T>) = setSource(source)
}

class FeatureState<T> : MutableLiveData<T>() {

    fun update(state: T) {
        value = state
    }
}
