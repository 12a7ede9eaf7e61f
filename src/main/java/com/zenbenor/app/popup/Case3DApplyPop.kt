/*
 * Presents a bottom-sheet form that collects a contact phone number and submits a floating bid
 * request. onCreate wires the close icon and pre-fills the phone field from the stored user. It
 * also sets the commit button to check the phone and the agreement checkbox before posting through
 * DesignRetrofitClient. A success toast closes the sheet, while a failure leaves it open. Tapping
 * the agreement text opens WebViewActivity with a url extra.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast

class Case3DApplyPop(context: Context) : BottomPopupView(context) {
    var orderLocation: String = "0"

    constructor(context: Context, orderLocation: String) : this(context) {
        this.orderLocation = orderLocation

    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_apply_service_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // The field is pre-filled only when a user record exists, with the stored mobile passed
        // through AESEncrypt.decrypt. Whatever the field holds at commit time is what gets sent.
        if (UserDao.getUserInfo() != null)
            findViewById<TextView>(R.id.edit_phone).text = AESEncrypt.decrypt(UserDao.getUserInfo()?.mobile)
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            // Checks run in order, phone first and then the checkbox. Each one shows a toast and
            // returns early, so no request is made.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.edit_phone).text.toString().trim())) {
                showBottomToast("请输入您的联系电话")
                return@setOnClickListener
            }
            if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                showBottomToast("请先阅读并同意用户服务协议")
                return@setOnClickListener
            }
            // The body sends the trimmed phone as bblxfs and the current city id and name from
            // UserDao. The other keys carry fixed values.
            DesignRetrofitClient.getInstance()
                .invokePostBody(
                    context,
                    "API/Bid/AddFloatingBid",
                    mapOf(
                        "bblxr" to "*",
                        "bblxfs" to findViewById<TextView>(R.id.edit_phone).text.toString().trim(),
                        "ccityid" to UserDao.getCityId(),
                        "ccityname" to UserDao.getCityName(),
                        "bbmj" to "0",
                        "sdecor" to "*",
                        "zbsource" to 151,
                    )
                )
                .subscribe(object : RecObserver<BaseResponse<List<Any>>>(context, true, false) {
                    override fun onSuccess(response: BaseResponse<List<Any>>) {
                        showCenterToast("预约成功！")
                        dismiss()
                    }

                    // On failure the server message is shown and the sheet stays open, so the user
                    // can submit again.
                    override fun onFail(msg: String, code: Int) {
                        showCenterToast(msg)
                    }
                })
        }

        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            context.startActivity(Intent(context, WebViewActivity()::class.java).putExtra(
                "url",
                "https://m.homeapp.example/app/serviceagreement.html?"))
        }
    }
}
