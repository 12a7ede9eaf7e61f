/*
 * Bottom popup for booking a free service. It pre-fills the phone field from the logged-in user
 * and checks that a phone is entered and the agreement box is ticked. It then posts the encrypted
 * phone with device, app, channel, city and page-location details. orderLocation, set by the
 * second constructor or left at "0", is sent as BidPageLocation. The rule text opens the service
 * agreement in WebViewActivity, and OrderLocation maps numeric location codes to display labels.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast

/**
免费预约
 **/
class ApplyPop : BottomPopupView {
    constructor(context: Context) : super(context)

    /**
     * Sent unchanged as BidPageLocation; the default "0" applies when the one-argument constructor
     * builds the popup.
     */
    var orderLocation = "0"

    constructor(context: Context, loacation: String) : this(context) {
        orderLocation = loacation
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_apply_service_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // The stored mobile is decrypted for display and encrypted again in the request body; with
        // no user info the field stays empty for manual entry.
        if (UserDao.getUserInfo() != null) {
            findViewById<TextView>(R.id.edit_phone).text = AESEncrypt.decrypt(UserDao.getUserInfo()?.mobile)
        }


        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            // Checks run in order: an empty trimmed phone is reported before an unticked
            // agreement, and the request is sent only when both checks pass.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.edit_phone).text.toString().trim())) {
                showBottomToast("请输入您的联系电话")
            } else if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                showBottomToast("请先阅读并同意用户服务协议")
            } else {
                RetrofitClient.getInstance().invokePostBody(
                    context, "Zsbb/AddFreeZsbb", mapOf(
                        "phone" to AESEncrypt.encrypt(findViewById<TextView>(R.id.edit_phone).text.toString().trim()),
                        "AndroidId" to DeviceUtils.getAndroidID(),
                        "ApplyName" to AppUtils.getAppPackageName(),
                        "OAID" to UserDao.getOaId(),
                        "Ip" to NetworkUtils.getIPAddress(true),
                        "SourceChannel" to getChannel(context),
                        "cityName" to UserDao.cityName,
                        "BidPageLocation" to orderLocation
                    )
                ).subscribe(object : RecObserver<BaseResponse<List<Any>>>(context, true, false) {
                    // Only a successful response closes the popup; onFail shows the server message
                    // and leaves the form open for another try.
                    override fun onSuccess(t: BaseResponse<List<Any>>?) {
                        showCenterToast("预约成功！")
                        dismiss()
                    }

                    override fun onFail(msg: String, code: Int) {
                        showCenterToast(msg)
                    }

                })
            }
        }
        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            context.startActivity(
                Intent(context, WebViewActivity()::class.java).putExtra(
                    "url", "https://m.decor-site.example/app/serviceagreement.html?"
                )
            )
        }
    }

    /**
     * Maps codes 1 to 16 to page-location labels; for example, 7 gives the home-page
     * floating-window label. Zero, negative numbers and anything above 16 fall through to the
     * default label.
     */
    fun OrderLocation(loacation: Int): String {
        return when (loacation) {
            1 -> {
                "登录欢迎页-免费设计"
            }
            2 -> {
                "首页宫格-免费设计"
            }
            3 -> {
                "首页宫格-自动报价"
            }
            4 -> {
                "画中画-优惠券"
            }
            5 -> {
                "画中画-免费设计"
            }
            6 -> {
                "首页小横幅-智能报价"
            }
            7 -> {
                "首页-悬浮窗"
            }
            8 -> {
                "案例过渡页-免费设计"
            }
            9 -> {
                "案例详情页-免费设计"
            }
            10 -> {
                "视频列表页-在线咨询"
            }
            11 -> {
                "视频详情页-免费咨询"
            }
            12 -> {
                "攻略详情页-在线咨询"
            }
            13 -> {
                "公司详情-免费量房"
            }
            14 -> {
                "公司详情-免费设计"
            }
            15 -> {
                "公司详情-免费报价"
            }
            16 -> {
                "公司详情-免费预约"
            }
            else -> "优居装修下标"
        }
    }

}
