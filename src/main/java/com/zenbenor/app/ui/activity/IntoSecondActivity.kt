/*
 * Shows a web page: init styles the status bar, ties a progress bar to page loading, sets up the
 * WebView, exposes a JsBridge to page scripts, then loads the intent's URL with city and phone
 * appended. The back key steps back through WebView history before closing the screen.
 */
package com.zenbenor.app.ui.activity

import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.JsBridge
import kotlinx.android.synthetic.main.activity_into_second_layout.*

class IntoSecondActivity : BaseActivity() {


    override fun init() {
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont( true,0.2f )
        immersionBar.fitsSystemWindows( true )
        immersionBar.statusBarColor( R.color.colorWhite )
        immersionBar.init()
        // An empty WebViewClient keeps clicked links loading inside this WebView.
        webview.webViewClient = object : WebViewClient() {}
        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress runs 0 to 100: at 100 the bar hides, and any lower value shows it, e.g.
                // 40 sets the bar to 40.
                if (newProgress == 100) {
                    pro_percent.visibility = View.GONE//加载完网页进度条消失
                } else {
                    pro_percent.visibility = View.VISIBLE//开始加载网页时显示进度条
                    pro_percent.progress = newProgress//设置进度值
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        val s = webview.settings
        s.javaScriptEnabled = true
        s.javaScriptCanOpenWindowsAutomatically = true
        s.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置具有缩放功能
        s.setSupportZoom(true)
        s.javaScriptEnabled = true
        //扩大比例的缩放
        s.useWideViewPort = true
        //自适应屏幕
        s.layoutAlgorithm= WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //显示缩放控件
        s.displayZoomControls = true
        //设置WebView字体的大小
        s.defaultFontSize = 12
        //js调用native 通过JavascriptInterface定义一个对象webView的addJavascriptInterface 调用传递这个对象
        val jsBridge = JsBridge(this, webview)
        // Page scripts reach the bridge through a global object with this name.
        webview.addJavascriptInterface(jsBridge,"zhuangkuapp")
        if (intent.getStringExtra("url")!=null)
        {
            // Parameters are joined with &, so the extra must already contain a query string. With
            // no user info, Phone becomes the text "null". All spaces are stripped from the whole
            // URL.
            var url = "${intent.getStringExtra("url")}&CityName=${UserDao.cityName}&Phone=${UserDao.getUserInfo()?.mobile}".replace(" ","")
            if (url!=null)
                webview.loadUrl(url)

        }
    }

    /**
     * 重写监听手机物理返回键监听事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键
            if (webview.canGoBack()) {
                webview.goBack()
            } else {
                finish()
            }
            // Back is consumed in both branches, and other keys return false.
            return true
        }
        return false
    }

    override fun setLayoutId(): Int = R.layout.activity_into_second_layout
}
