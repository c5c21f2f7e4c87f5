package com.renvolia.templateapp.view.activity.webview

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** The in-app browser: loads url under title. */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        setContentView(WebView(this).apply {
            webViewClient = WebViewClient()
            intent.getStringExtra("url")?.let { loadUrl(it) }
        })
    }
}
