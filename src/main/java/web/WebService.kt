package web
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Loads pages into the web screen's WebView; a link the listener handles is not followed. A page
 * loaded before the screen hands over its WebView opens when it does.
 */
class WebService {

    interface Listener {
        fun handleUrl(url: String?): Boolean
    }

    private var url: String? = null
    private var listener: Listener? = null

    var webView: WebView? = null
        set(value) {
            field = value
            show()
        }

    fun load(url: String, listener: Listener) {
        this.url = url
        this.listener = listener
        show()
    }

    private fun show() {
        val view = webView ?: return
        val url = url ?: return
        view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                listener?.handleUrl(request.url.toString()) == true
        }
        view.loadUrl(url)
    }
}
