package ui

/**
 * A pull to refresh on a list.
 */
interface RefreshListener {
    fun onRefresh()
}
