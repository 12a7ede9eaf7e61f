/*
 * Receives the result of the IM profile change that MessageFragment.updateProfile starts. Success
 * is only logged with the nickname and icon URL, while an error is logged and shown as a short
 * toast.
 */
package com.zenbenor.app.ui.fragment

import android.util.Log
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/**
 * Result of sending the user's avatar and nickname to IM (MessageFragment.updateProfile).
 */
class UpdateProfileCallback(private val iconUrl: String?, private val nickName: String) : V2TIMCallback {
    override fun onSuccess() {
        Log.i("MessageFragment", "modifySelfProfile success: $nickName $iconUrl")
    }

    /**
     * The user sees the raw IM error code and description.
     */
    override fun onError(code: Int, desc: String) {
        Log.e("MessageFragment", "modifySelfProfile err code = $code, desc = $desc")
        ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
    }
}
