package com.zenbenor.app.ui.activity

import android.view.KeyEvent
import android.webkit.WebView

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.JsBridge
import com.zenbenor.app.utils.getChannel

/**
 * 预约设计: the design appointment page that banner/ad code 27 opens (after the Consult_Design
 * report); it takes no extra and carries the app channel in its query like the other appsj links.
 */
class WebViewAdActivity : BaseActivity() {

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        val webview = findViewById<WebView>(R.id.webview)
        WebViewActivity.setUpWebView(webview, findViewById(R.id.pro_percent))
        webview.addJavascriptInterface(JsBridge(this, webview), "zhuangkuapp")
        webview.loadUrl("https://m.decor.example/app/appsj.html?${getChannel(this)}&BidPageLocation=27")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val webview = findViewById<WebView>(R.id.webview)
            if (webview.canGoBack()) webview.goBack() else finish()
            return true
        }
        return false
    }

    override fun setLayoutId(): Int = R.layout.activity_webview_layout
}
