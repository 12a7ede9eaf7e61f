package com.zenbenor.app.popup

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.DeviceUtils
import com.zenbenor.app.R
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showCenterToast

/**
 * Checks the fields in the order phone, city, home size. The first empty or invalid one shows a toast and
 * ends the click, so only one message appears per tap.
 */
class SubmitClickListener(private val popUp: OfferPopUp) : View.OnClickListener {
    override fun onClick(v: View?) {
        val editPhone = popUp.findViewById<EditText>(R.id.edit_phone)
        if (TextUtils.isEmpty(editPhone.text.toString().trim())) {
            showCenterToast("请输入您的电话")
            return
        }
        val editCity = popUp.findViewById<EditText>(R.id.edit_city)
        if (TextUtils.isEmpty(editCity.text.toString().trim())) {
            showCenterToast("请输入您的所在城市")
            return
        }
        val editHomeSize = popUp.findViewById<EditText>(R.id.edit_homesize)
        if (TextUtils.isEmpty(editHomeSize.text)) {
            showCenterToast("请输入您的房屋面积")
            return
        }
        val homeSize = editHomeSize.text.toString().trim().toDoubleOrNull()
        if (homeSize == null) {
            showCenterToast("请输入您的房屋面积")
            return
        }
        // Values are sent trimmed, as the empty checks above see them. Mj is sent as a number,
        // not as text.
        RetrofitClient.getInstance().invokePostBody(popUp.context, "Zsbb/AddFreeZsbb", mapOf(
                "phone" to editPhone.text.toString().trim(),
                "cityName" to editCity.text.toString().trim(),
                "AndroidId" to DeviceUtils.getAndroidID(),
                "Mac" to DeviceUtils.getMacAddress(),
                "SourceChannel" to getChannel(popUp.context),
                "Mj" to homeSize
        ))
                .subscribe(OfferSubmitObserver(this, popUp.context, true, false))
    }
}
