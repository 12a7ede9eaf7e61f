/*
 * Renders an html string in the shared web view layout instead of loading an address. start passes
 * the text in the "content" extra. init runs it through getNewContent and loads the result inline
 * with a null base URL.
 */
package com.zenbenor.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getNewContent

/**
 * Shows an html text (a hot notice of type 1) in a web view, without loading any address.
 */
class WebViewTextActivity : BaseActivity() {

    companion object {
        fun start(context: Activity, content: String?) {
            context.startActivity(Intent(context, WebViewTextActivity::class.java).putExtra("content", content))
        }
    }

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        val webview = findViewById<WebView>(R.id.webview)
        // The same settings and progress bar handling as the other web page hosts.
        WebViewActivity.setUpWebView(webview, findViewById(R.id.pro_percent))
        val newContent = getNewContent(intent.getStringExtra("content"))
        if (newContent != null) {
            // A null result from getNewContent leaves the web view blank.
            webview.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null)
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_webview_layout
}
