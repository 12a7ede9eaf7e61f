/*
 * A bottom sheet that collects a phone number and a city, then posts them with device and channel
 * details to the "Zsbb/AddFreeZsbb" endpoint. The constructor sets type and orderLocation, and
 * onCreate reads both. onCreate fills in the stored user's phone and city, picks the title,
 * content and button texts by type, and wires the listeners. Submitting checks the agreement box,
 * then the phone, then the city. The request is sent only when all three pass. Success closes the
 * sheet, and failure shows the server message and keeps it open.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.XPopup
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

class OrderPop(context: Context) : BottomPopupView(context){
    private var countDownTimer: CountDownTimer? = null
    /**
     * Selects one of three text sets in onCreate (0, 1 or 2). Any other value, null included,
     * leaves the texts defined in the layout.
     */
    var type: Int? = 0
    /**
     * Sent unchanged as BidPageLocation in the submit request. It stays 0 when only the
     * one-argument constructor is used.
     */
    var orderLocation: Int = 0

    /**
     * Must run before the popup is shown, because onCreate reads both fields to build the view.
     */
    constructor(context: Context, type: Int? = 0, orderLocation: Int) : this(context) {
        this.type = type
        this.orderLocation = orderLocation
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_order_layout
    }
    override fun onCreate() {
        super.onCreate()

        // Prefills only when a user is stored. The stored mobile value goes through
        // AESEncrypt.decrypt before display, and the city comes from UserDao's saved city name.
        if (UserDao.getUserInfo() != null) {
            findViewById<TextView>(R.id.edit_phone).text= AESEncrypt.decrypt(UserDao.getUserInfo()?.mobile)
            findViewById<TextView>(R.id.tv_city).text=UserDao.getCityName()
        }
        if (type == 0){
            findViewById<TextView>(R.id.tv_title).text="装修管家有问必答"
            findViewById<TextView>(R.id.tv_content).text="免费领取装修管家，时时为你解答装修疑问"
            findViewById<Button>(R.id.btn_commit).text="立即领取"
        }else if(type == 1){
            findViewById<TextView>(R.id.tv_title).text="立即预约免费设计"
            findViewById<TextView>(R.id.tv_content).text="我们将尽快与你联系，沟通免费设计服务流程"
            findViewById<Button>(R.id.btn_commit).text="立即预约"
        }else if(type==2){
            findViewById<TextView>(R.id.tv_title).text="立即报价"
            findViewById<TextView>(R.id.tv_content).text="我们将免费提供三份报价方案供您参考"
            findViewById<Button>(R.id.btn_commit).text="我要报价"
        }
        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            val intent=Intent(context,WebViewActivity().javaClass)
            intent.putExtra("url","https://m.homedecor.example/app/serviceagreement.html?")
            context.startActivity(intent)
        }
        // The city is typed into an XPopup input-confirm dialog seeded with the current text.
        // Whatever is confirmed replaces the field without being checked against any list.
        findViewById<TextView>(R.id.tv_city).setOnClickListener {
            XPopup.Builder(context).asInputConfirm("请选择所在城市", findViewById<TextView>(R.id.tv_city).text) { text ->
                findViewById<TextView>(R.id.tv_city).text = text
            }.show()
        }


        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            // The checks run in order and only the first failure is shown. For example, an
            // unchecked box with an empty phone reports only the agreement message.
            if (!findViewById<CheckBox>(R.id.checkbox).isChecked){
                showBottomToast("请先阅读并同意用户服务协议")
            } else if (TextUtils.isEmpty(findViewById<TextView>(R.id.edit_phone).text.toString().trim())){
                showBottomToast("请输入联系电话")
            }else if(TextUtils.isEmpty(findViewById<TextView>(R.id.tv_city).text)){
                showBottomToast("请选择所在城市")
            }else{
                // Only the phone is encrypted before sending. The other values, including device
                // identifiers, package name and channel, go in plain form.
                RetrofitClient.getInstance()
                    .invokePostBody(context, "Zsbb/AddFreeZsbb",
                        mapOf("phone" to AESEncrypt.encrypt(
                            findViewById<TextView>(R.id.edit_phone).text.toString().trim()),
                            "cityName" to findViewById<TextView>(R.id.tv_city).text.toString().trim(),
                            "AndroidId" to DeviceUtils.getAndroidID() ,
                            "ApplyName" to AppUtils.getAppPackageName(),
                            "OAID" to UserDao.getOaId(),
                            "Ip" to NetworkUtils.getIPAddress(true),
                            "BidPageLocation" to orderLocation,
                            "SourceChannel" to getChannel(context)))
                    .subscribe(object : RecObserver<BaseResponse<Any>>(context, true,false) {
                        override fun onSuccess(t: BaseResponse<Any>?) {
                            dismiss()
                        }

                        // The sheet stays open with its inputs intact, so the user can correct
                        // them and submit again.
                        override fun onFail(msg: String, errorCode: Int) {
                            showBottomToast(msg)
                        }
                    })
            }
        }

    }

}
