/*
 * Shows a bottom sheet with two share buttons. Each button builds a web link card from the title,
 * content, imageUrl and url fields and hands it to the Umeng ShareAction, targeting
 * SHARE_MEDIA.WEIXIN or SHARE_MEDIA.WEIXIN_CIRCLE. It then posts a share record for the current
 * user. The fields can be set through the secondary constructor or assigned before the popup is
 * shown, since they are read only when a button is tapped. The record request is sent right after
 * the share starts and does not wait for the share's result.
 */
package com.zenbenor.app.popup

import android.app.Activity
import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver

class SharePopup(
    context: Context,
) : BottomPopupView(context) {
    var title: String? = null
    var content: String? = null
    var imageUrl: String? = null
    var url: String? = null

    /**
     * Every argument after context is optional, so callers can pass only the fields they have and
     * leave the rest null.
     */
    constructor(
        context: Context,
        title: String? = null,
        content: String? = null,
        imageUrl: String? = null,
        url: String? = null
    ) : this(context) {
        this.title = title
        this.content = content
        this.imageUrl = imageUrl
        this.url = url
    }

    override fun onCreate() {
        super.onCreate()
        // Both buttons run the same two steps and differ only in the target platform constant.
        findViewById<TextView>(R.id.tv_share_wechat).setOnClickListener {
            shareContent(SHARE_MEDIA.WEIXIN)
            appShareLog()
        }
        findViewById<TextView>(R.id.tv_share_pyq).setOnClickListener {
            shareContent(SHARE_MEDIA.WEIXIN_CIRCLE)
            appShareLog()
        }
    }

    private fun shareContent(shareType: SHARE_MEDIA) {
        // The thumbnail is built from imageUrl and attached to the web card together with the
        // title and description.
        val image =
            UMImage(context, imageUrl)
        val web = UMWeb(url)
        web.title = title//标题
        web.setThumb(image) //缩略图
        web.description = content//描述

        // The context is cast to Activity, so the popup must be created with an Activity context
        // or the cast throws ClassCastException.
        ShareAction(context as Activity).withMedia(web).setPlatform(shareType)
            .setCallback(object : UMShareListener {
                override fun onStart(platform: SHARE_MEDIA?) {
                }

                override fun onResult(platform: SHARE_MEDIA?) {
                }

                override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                }
            }).share()
    }

    /**
     * 分享
     */
    private fun appShareLog() {
        // Sends the current user id as an Int under the key UserId, whatever the outcome of the
        // share itself.
        RetrofitClient.getInstance().invokePostBody(context, "User/AppUserMissionShareRecord",
            mapOf("UserId" to UserDao.getUserId().toInt()))
            .subscribe(object : RecObserver<BaseResponse<List<Any>>>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<Any>>?) {

                }

                override fun onFail(msg: String, code: Int) {

                }
            })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_share_layout
    }
}
