package com.zenbenor.app.ui.activity

import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.JsBridge

/**
 * 网页: shows the page of the "url" extra (agreements, calculator, sign-in tasks, quote forms); the
 * caller has already put the channel and BidPageLocation into the query, this adds the city and
 * phone like IntoSecondActivity. The page talks back through the "zhuangkuapp" JsBridge.
 */
class WebViewActivity : BaseActivity() {

    override fun init() {
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()
        val webview = findViewById<WebView>(R.id.webview)
        setUpWebView(webview, findViewById(R.id.pro_percent))
        val jsBridge = JsBridge(this, webview)
        webview.addJavascriptInterface(jsBridge, "zhuangkuapp")
        if (intent.getStringExtra("url") != null) {
            val url = "${intent.getStringExtra("url")}&CityName=${UserDao.cityName}&Phone=${UserDao.getUserInfo()?.mobile}".replace(" ", "")
            webview.loadUrl(url)
        }
    }

    /**
     * 重写监听手机物理返回键监听事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键
            val webview = findViewById<WebView>(R.id.webview)
            if (webview.canGoBack()) {
                webview.goBack()
            } else {
                finish()
            }
            return true
        }
        return false
    }

    override fun setLayoutId(): Int = R.layout.activity_webview_layout

    companion object {
        /**
         * The settings every web page host uses; the progress bar hides once the page is loaded.
         */
        fun setUpWebView(webview: WebView, proPercent: ProgressBar) {
            webview.webViewClient = object : WebViewClient() {}
            webview.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    if (newProgress == 100) {
                        proPercent.visibility = View.GONE//加载完网页进度条消失
                    } else {
                        proPercent.visibility = View.VISIBLE//开始加载网页时显示进度条
                        proPercent.progress = newProgress//设置进度值
                    }
                    super.onProgressChanged(view, newProgress)
                }
            }
            val s = webview.settings
            s.javaScriptEnabled = true
            s.javaScriptCanOpenWindowsAutomatically = true
            s.cacheMode = WebSettings.LOAD_NO_CACHE
            s.setSupportZoom(true)
            s.useWideViewPort = true
            s.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            s.displayZoomControls = true
            s.defaultFontSize = 12
        }
    }
}
