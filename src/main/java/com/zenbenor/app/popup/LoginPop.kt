/*
 * Bottom popup that signs a user in, either with a phone number and SMS code or through WeChat
 * authorization. On the phone path, tapping tv_getcode sends App/SendCode; on success the button
 * is disabled and a 60-second countdown starts. Submitting then validates the form and calls
 * App/GetToken. On the WeChat path, the platform uid is sent to App/AppUserBindWechat. Both paths
 * store the first returned token in UserDao.userToken before calling login(), which loads the
 * profile, saves the account, marks the user logged in and posts "LoginSuccess" on EventBus.
 */
package com.zenbenor.app.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.webkit.WebSettings
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.core.BottomPopupView
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TokenEntity
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.getChannel
import org.greenrobot.eventbus.EventBus

/**
 * Views are looked up with findViewById each time they are used, so no view reference is kept
 * between callbacks; the layout comes from getImplLayoutId.
 */
class LoginPop(context: Context) : BottomPopupView(context) {
    /**
     * Null until onCreate builds it. It is started only after a successful SendCode and cancelled
     * in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Sent unchanged as PhoneIdCode in both the SendCode and the GetToken requests; it is a public
     * var, so a caller can replace it before either request runs.
     */
    var vcCode = "123456"

    override fun onCreate() {
        super.onCreate()

        // Runs 60,000 ms with 1,000 ms ticks, and the label shows whole seconds by integer
        // division; for example, 42,300 ms remaining displays 42.
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_getcode).text =
                    "${millisUntilFinished / 1000}秒后重新发送"
            }

            // Re-enables tv_getcode, which getCode disabled on success, so another code can be
            // requested.
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_getcode).isEnabled = true
                findViewById<TextView>(R.id.tv_getcode).text = "重新获取验证码"
            }
        }

        // The checks run in order (agreement checkbox, phone, code), and the first one that fails
        // shows a toast and stops the submit.
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                showCenterToast("请先阅读并同意《用户服务协议》和《用户隐私政策》")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_phone).text.toString().trim())) {
                showCenterToast("请输入手机号码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_code).text.toString().trim())) {
                showCenterToast("请输入验证码")
                return@setOnClickListener
            }
            // The emptiness checks above test trimmed text, so input made only of spaces is
            // refused there.
            getToken("${findViewById<EditText>(R.id.edit_phone).text}".trim(),"${findViewById<EditText>(R.id.edit_code).text}".trim(),vcCode)
        }

        // Only the phone field is checked here, so a code can be requested before the agreement
        // box is ticked.
        findViewById<TextView>(R.id.tv_getcode).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_phone).text.toString().trim())) {
                showCenterToast("请输入手机号码")
                return@setOnClickListener
            }
            getCode("${findViewById<EditText>(R.id.edit_phone).text}".trim())
        }

        findViewById<ImageView>(R.id.wechat_login).setOnClickListener {
            wechatLogin()
        }

        // Both agreement links open WebViewActivity with a fixed address under the extra key
        // "url".
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            context.startActivity(
                Intent(
                    context, WebViewActivity().javaClass
                ).putExtra("url", "https://m.portal.example/app/serviceagreement.html?")
            )
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            context.startActivity(
                Intent(
                    context, WebViewActivity().javaClass
                ).putExtra("url", "https://m.portal.example/app/privacyagreement.html?")
            )
        }
    }

    /**
     * Only the phone number goes through AESEncrypt; the other device and app fields are sent as
     * read. The call uses the no-token variant because no user token exists yet.
     */
    private fun getCode(phone: String) {

        RetrofitClient.getInstance().invokePostBodyNoToken(
            context, "App/SendCode", mutableMapOf<String, Any>().apply {
                put("Mobile", AESEncrypt.encrypt(phone))
                put("SourceChannel", getChannel(context))
                put("AndroidId", DeviceUtils.getAndroidID())
                put("ApplyName", AppUtils.getAppPackageName())
                put("OAID", UserDao.oaId)
                put("Ip", NetworkUtils.getIPAddress(true))
                put("UA", WebSettings.getDefaultUserAgent(context))
                put("PhoneIdCode", vcCode)
            }
        ).subscribe(object : RecObserver<BaseResponse<Any>>(context, true, false) {
            // The button is disabled only on success, so a failed send leaves it tappable for an
            // immediate retry.
            override fun onSuccess(data: BaseResponse<Any>?) {
                showCenterToast("发送验证码成功")
                findViewById<TextView>(R.id.tv_getcode).isEnabled = false
                countDownTimer?.start()
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    /**
     * Casts context to Activity, so this popup must be created with an Activity context or the
     * cast throws ClassCastException.
     */
    private fun wechatLogin() {
        UMShareAPI.get(context)
            .getPlatformInfo(context as Activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA) {}

                // A null result map is ignored without any message; onStart and onCancel also do
                // nothing.
                override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>?) {
                    if (map != null) {
                        checkWechat(map)
                    }
                }

                override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable?) {
                    showCenterToast(throwable?.message.toString())
                }

                override fun onCancel(share_media: SHARE_MEDIA, i: Int) {}
            })
    }

    /**
     * 检查是否已经绑定微信
     */
    private fun checkWechat(map: Map<String, String>) {
        // The map value under "uid" becomes OpenId; if that key is absent, null is sent, which the
        // Any? map allows. LoginType is 4 on this path.
        RetrofitClient.getInstance().invokePostBodyNoToken(
            context, "App/AppUserBindWechat", mutableMapOf<String, Any?>().apply {
                put("OpenId", map["uid"])
                put("LoginType", 4)

            }
        ).subscribe(object : RecObserver<BaseResponse<List<TokenEntity>>>(context, true, false) {
            override fun onSuccess(t: BaseResponse<List<TokenEntity>>?) {
                // Only the first token is used. Null or empty data ends here silently, with no
                // toast and no login.
                if (t?.data != null && t.data.isNotEmpty()) {
                    UserDao.userToken = t.data[0].token
                    login()
                }
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }
        })
    }

    /**
     * The mobile number is encrypted, while the typed SMS code and phoneIdCode are sent as they
     * are. LoginType is 2 on this path.
     */
    private fun getToken(mobile: String, phoneVCode: String, phoneIdCode: String) {
        RetrofitClient.getInstance().invokePostBodyNoToken(
            context, "App/GetToken", mutableMapOf<String, Any>().apply {
                put("Mobile", AESEncrypt.encrypt(mobile))
                put("PhoneVCode", phoneVCode)
                put("PhoneIdCode", phoneIdCode)
                put("AndroidId", DeviceUtils.getAndroidID())
                put("ApplyName", AppUtils.getAppPackageName())
                put("OAID", UserDao.oaId)
                put("Ip", NetworkUtils.getIPAddress(true))
                put("LoginType", 2)
            }
        ).subscribe(object : RecObserver<BaseResponse<List<TokenEntity>>>(context, true, false) {
            override fun onSuccess(t: BaseResponse<List<TokenEntity>>?) {
                if (t?.data != null && t.data.isNotEmpty()) {
                    UserDao.userToken = t.data[0].token
                    login()
                }
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }
        })
    }

    /**
     * 如果已经绑定了微信或手机号，直接登录
     */
    internal fun login() {
        // Sends an empty body through invokePostBody rather than the no-token variant. Both
        // callers set UserDao.userToken just before calling this, so that assignment must come
        // first.
        RetrofitClient.getInstance().invokePostBody(context, "App/LoginApp", emptyMap())
            .subscribe(object : RecObserver<BaseResponse<List<UserInfoBean>>>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {
                    // Empty or null data returns before setLogin, so the login state and stored
                    // user info stay unchanged.
                    if (t?.data != null && t.data.isNotEmpty()) {
                        UserDao.userId = t.data[0].id.toString()
                        val user = UserAccountBean()
                        user.phone =t!!.data!![0].mobile
                        user!!.token=UserDao.userToken
                        user.userIcon = t!!.data!![0].headImage
                        user.userName =t!!.data!![0].nickName
                        // Persists the first user's mobile, the current token, the head image and
                        // the nickname as a UserAccountBean.
                        UserAccountDao.insertUser(user!!)
                    } else {
                        return
                    }
                    // Runs only after the account is saved: the login flag is set, then userInfo
                    // is stored, then the toast shows and the event is posted.
                    UserDao.setLogin(true)
                    t?.data?.get(0)?.apply {
                        UserDao.userInfo = this
                    }
                    showCenterToast("登录成功")
                    // Subscribers to the String "LoginSuccess" react to this; the popup does not
                    // dismiss itself here.
                    EventBus.getDefault().post("LoginSuccess")
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Cancelling stops the countdown, so no pending tick or finish callback touches tv_getcode
     * after the popup is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_login_layout
}
