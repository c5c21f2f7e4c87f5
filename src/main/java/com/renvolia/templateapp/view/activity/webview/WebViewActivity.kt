/*
 * Opens url in a WebView driven by WebViewFragmentVM and sets the title extra as the activity's
 * title. A Share button laid over the page asks the view model to share. The view model calls back
 * with a ShareIntent or a CallIntent, which this activity carries out. The view model gets its
 * style and colour before attach, and its web view before load.
 */
package com.renvolia.templateapp.view.activity.webview

import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import intents.ShareOptions
import intents.ShareIntent
import com.renvolia.templateapp.viewmodel.fragment.webview.WebViewFragmentVM
import intents.CallIntent
import repository.AppRepository

/**
 * The in-app browser: loads url under title through its view model; a tel: link dials, Share
 * shares the page.
 */
class WebViewActivity : AppCompatActivity(), WebViewFragmentVM.WebViewView {

    private val viewModel by lazy { ViewModelProvider(this)[WebViewFragmentVM::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        // This WebView fills the screen; the button is added on top of it with wrap_content size.
        val page = WebView(this)
        setContentView(page)
        addContentView(Button(this).apply {
            text = "Share"
            setOnClickListener { viewModel.share() }
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        viewModel.style = AppRepository.getStyle()
        viewModel.primaryColor = AppRepository.getPrimaryColor()
        viewModel.attach(this)
        // The view model's service gets the page before load, so load has a view to drive.
        viewModel.service.webView = page
        // Only the url and title come from the intent; the two middle arguments are passed as
        // null.
        viewModel.load(intent.getStringExtra("url"), null, null, intent.getStringExtra("title"))
    }

    override fun showShare(share: ShareIntent) = share.share(this, ShareOptions())

    override fun dialTelephone(call: CallIntent) = call.dial(this)

    override fun onDestroy() {
        // Cleared before super, while the activity and its WebView still exist.
        viewModel.clear()
        super.onDestroy()
    }
}
