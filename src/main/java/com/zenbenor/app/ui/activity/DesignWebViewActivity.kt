/*
 * A full-screen web view for the mobile page of a design case, sharing WebViewActivity's web
 * settings and layout. start puts the address in the "url" extra, and init loads it unchanged,
 * with no query added.
 */
package com.zenbenor.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebView

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity

/**
 * Shows a 3D design case: the mobile page address of the case (mobileUrl) as it is.
 */
class DesignWebViewActivity : BaseActivity() {

    companion object {
        fun start(context: Activity, mobileUrl: String?) {
            context.startActivity(Intent(context, DesignWebViewActivity::class.java).putExtra("url", mobileUrl))
        }
    }

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        val webview = findViewById<WebView>(R.id.webview)
        WebViewActivity.setUpWebView(webview, findViewById(R.id.pro_percent))
        // A null mobileUrl leaves the extra unset, so the page stays blank.
        intent.getStringExtra("url")?.let { webview.loadUrl(it) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val webview = findViewById<WebView>(R.id.webview)
            // Back walks the page history first and closes the screen only when there is none.
            if (webview.canGoBack()) webview.goBack() else finish()
            return true
        }
        return false
    }

    override fun setLayoutId(): Int = R.layout.activity_webview_layout
}
