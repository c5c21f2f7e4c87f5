/*
 * Gets a list's disposer and the taps on contact items.
 */
package listeners
import contacts.ContactItem
import disposables.Disposable

interface ContactListener {
    fun setDisposer(disposer: Disposable)
    fun onContactClicked(item: ContactItem)
}
