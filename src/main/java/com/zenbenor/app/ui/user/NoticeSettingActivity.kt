/*
 * Keeps two notification switches in step with two stores: btnSwitch2 mirrors a flag that UserDao
 * keeps locally, and btnSwitch mirrors the server's accept-message flag, fetched on every
 * onResume. Tapping tv_forward first saves btnSwitch2 locally. If a server response has arrived,
 * it then posts btnSwitch and closes the screen on success; if not, it fetches again instead.
 */
package com.zenbenor.app.ui.user

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.NoticeSettingEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.activity_message_setting_layout.*

/**
 * @Description: 消息通知设置
 */
class NoticeSettingActivity : BaseActivity() {
    // Set true by the first non-null fetch response, even one with an empty list. Until then a tap
    // only fetches again, so btnSwitch is never posted before a server value has loaded.
    private var noticeLoaded = false

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        btnSwitch2.isChecked=UserDao.getMessageSetting()

        tv_forward.setOnClickListener(View.OnClickListener {
            UserDao.setMessageSetting(btnSwitch2.isChecked)
            if (noticeLoaded) updateNoticeSetting() else getNoticeSetting()
        })

    }

    private fun getNoticeSetting() {
        RetrofitClient.getInstance().invokePostBody(this, "User/GetIsAcceptMessage",
            mapOf("Id" to UserDao.getUserId().toInt()
            )).subscribe(object : RecObserver<BaseResponse<List<NoticeSettingEntity>>>(
            this, true, false
        ) {
            override fun onSuccess(t: BaseResponse<List<NoticeSettingEntity>>?) {
                if(t!= null){
                    noticeLoaded = true
                    // Only the first element is read; an empty list leaves btnSwitch as it was.
                    t?.data?.apply {
                        if (!isEmpty()){
                            btnSwitch.isChecked=t.data[0].isIsAcceptMessage
                        }
                    }

                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }

    private fun updateNoticeSetting() {
        RetrofitClient.getInstance().invokePostBody(this, "User/UpdateIsAcceptMessage",
            mapOf("Id" to UserDao.getUserId().toInt(),
                "IsAcceptMessage" to btnSwitch.isChecked
            )).subscribe(object : RecObserver<BaseResponse<List<Any>>>(
            this, true, false
        ) {
            override fun onSuccess(t: BaseResponse<List<Any>>?) {
                // The screen closes only here; on failure it stays open with the toast, so another
                // tap can resend.
                this@NoticeSettingActivity.finish()
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including the first start after init, so btnSwitch
        // is reset to the server value each time.
        getNoticeSetting()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_message_setting_layout
    }


}
