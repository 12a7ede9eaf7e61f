/*
 * Shows one strategy article. init reads the news id and calls getDetail, whose reply fills the
 * title, the publish time and an html body rendered in a web view. Only the first item of the
 * reply is used, and an empty reply leaves the screen unfilled.
 */
package com.zenbenor.app.ui.activity

import android.webkit.WebView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DecorationDetailBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getNewContent
import com.zenbenor.app.utils.showCenterToast

/**
 * 攻略详情: one strategy article, picked by its news id in the "id" extra.
 */
class LearnDecorationDetailActivity : BaseActivity() {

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
        // A missing extra gives id 0, which is still sent to the server.
        getDetail(intent.getIntExtra("id", 0))
    }

    private fun getDetail(id: Int) {
        RetrofitClient.getInstance().invokePostBody(
            this, "Zsnews/GetZsnewsModel",
            mapOf("Newsid" to id, "AppUserId" to UserDao.getUserId().toInt())
        ).subscribe(object : RecObserver<BaseResponse<List<DecorationDetailBean>>>(this, true, false) {

            override fun onSuccess(t: BaseResponse<List<DecorationDetailBean>>?) {
                t?.data?.let { list ->
                    if (list.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_detail_title).text = list[0].newstitle
                        // The server time has a 'T' between date and time, and it is shown with a
                        // space there instead.
                        findViewById<TextView>(R.id.tv_date).text =
                            "发布时间：${list[0].newsaddtime?.replace("T", " ")}"
                        // The body passes through getNewContent; a null result leaves the web view
                        // empty.
                        val newContent = getNewContent(list[0].newcontent)
                        if (newContent != null) {
                            // The html is loaded inline with a null base URL, so no address is
                            // fetched for the body itself.
                            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(
                                null, newContent, "text/html", "utf-8", null
                            )
                        }
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                // A failure only shows the message; the screen keeps its empty fields.
                showCenterToast(msg)
            }
        })
    }
}
