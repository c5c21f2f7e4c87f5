package disposables

/**
 * Something that holds a subscription or resource until it is disposed.
 */
interface Disposable {
    fun dispose()
}

/**
 * Holds several disposables and disposes them together.
 */
class DisposableBag : Disposable {

    private val items = ArrayList<Disposable>()

    fun add(disposable: Disposable) {
        items.add(disposable)
    }

    override fun dispose() {
        items.forEach { it.dispose() }
        items.clear()
    }
}
