/*
 * Receives a request to open a URL with an optional title.
 */
package links

interface LinkCallback {
    fun openLink(url: String, title: String?)
}
