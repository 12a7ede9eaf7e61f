/*
 * Shows one decoration article. Its id comes from the "id" intent extra, and the detail is fetched
 * by POST to "Zstg/GetZstgModel" with that id as Tgid. On success, the first returned item fills
 * the title and the publish time. Its content goes through getNewContent and is loaded into a
 * WebView. The recommend section is hidden, and failures show a centered toast.
 */
package com.zenbenor.app.ui.decorate.activity

import android.view.View
import android.widget.TextView
import android.webkit.WebView
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.NewsDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getNewContent
import com.zenbenor.app.utils.showCenterToast

class NewsDetailActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_learn_decoration_detail_layout
    }

    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_recommend).visibility = View.GONE
        // If the extra is missing, id is 0 and the request is still sent.
        val id = intent.getIntExtra("id", 0)
        getNewsDetail(id)
    }


    private fun getNewsDetail(id: Int) {
        RetrofitClient.getInstance().invokePostBody(this, "Zstg/GetZstgModel",
            mapOf("Tgid" to id))
            .subscribe(object :
                RecObserver<BaseResponse<List<NewsDetailEntity>>>(this, true, false) {

                override fun onSuccess(t: BaseResponse<List<NewsDetailEntity>>?) {
                    t?.data?.let { list ->
                        if (list.isNotEmpty()) {
                            findViewById<TextView>(R.id.tv_detail_title).text = list[0].tgtitle
                            findViewById<TextView>(R.id.tv_date).text =
                                "发布时间：${list[0].tgaddtime.replace("T", " ")}"
                            val newContent = getNewContent(list[0].tgcontent)
                            // A null result from getNewContent leaves the WebView empty, while the
                            // title and date are still shown.
                            if (newContent != null) {
                                // The HTML is loaded with no base URL and no history URL.
                                findViewById<WebView>(R.id.webview).loadDataWithBaseURL(
                                    null,
                                    newContent, "text/html", "utf-8", null
                                )
                            }

                        }
                    }

                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }
}
