/*
 * Follows one source at a time, where switchTo replaces the previous source.
 */
package base
import androidx.lifecycle.LiveData

class SwitchableLiveData<T> : ObservableData<T>() {

    fun switchTo(source: LiveData<T>) = setSource(source)
}
