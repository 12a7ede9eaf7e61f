package com.zenbenor.app.ui.fragment

import android.text.TextUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver

/**
 * App/GetImUserSig answers the UserSig of the user's IM id; with it the message tab logs in to
 * IM, then shows the conversation list and sends the user's avatar and nickname to IM.
 */
class IMLoginObserver(private val fragment: MessageFragment) :
    RecObserver<BaseResponse<List<Map<String, String>>>>(fragment.activity, false, false) {

    override fun onSuccess(t: BaseResponse<List<Map<String, String>>>?) {
        val userSig = t?.data?.firstOrNull()?.get("UserSig") ?: return
        val userInfo = UserDao.getUserInfo()
        V2TIMManager.getInstance().login(userInfo?.imId, userSig, object : V2TIMCallback {
            override fun onSuccess() {
                if (!fragment.isAdded) {
                    return
                }
                fragment.initIMUi()
                if (TextUtils.isEmpty(userInfo?.nickName)) {
                    fragment.updateProfile(userInfo?.headImage)
                } else {
                    fragment.updateProfile(userInfo?.headImage, userInfo!!.nickName)
                }
            }

            override fun onError(code: Int, desc: String) {
                ToastUtil.toastShortMessage("IM登录失败 code = $code, desc = $desc")
            }
        })
    }

    override fun onFail(msg: String, code: Int) {
        ToastUtil.toastShortMessage(msg)
    }
}
