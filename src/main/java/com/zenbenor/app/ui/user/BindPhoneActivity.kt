/*
 * Binds a phone number to a third-party login whose profile arrives in the launching intent's
 * "data" bundle. The user first requests a code through getCode, which on success disables the
 * send button and starts a 60-second countdown. The commit button then checks the phone, the code
 * and the agreement checkbox before getToken exchanges them for a token. A non-empty token
 * response is stored in UserDao and chains into login, which fetches the profile, saves the
 * account locally and restarts MainActivity. countDownTimer is built in init, started by getCode
 * and cancelled in onDestroy.
 */
package com.zenbenor.app.ui.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.webkit.WebSettings
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TokenEntity
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_bind_phone_layout.*

class BindPhoneActivity : BaseActivity() {
    // Created in init and cancelled in onDestroy, so that ticks stop updating the views once the
    // activity is gone.
    private var countDownTimer: CountDownTimer? = null
    // Sent as PhoneIdCode by both getCode and getToken, so the send-code and token requests carry
    // the same value.
    var vcCode = "123456"

    override fun setLayoutId(): Int {
        return R.layout.activity_bind_phone_layout
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        // Counts 60 000 ms down in 1 000 ms steps, and onTick shows whole seconds by integer
        // division: 59 500 ms left shows 59. onFinish re-enables the send button that getCode
        // disabled.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_getcode.text = (millisUntilFinished / 1000).toString() + "秒后重新发送"
            }

            override fun onFinish() {
                tv_getcode.isEnabled = true
                tv_getcode.text = "重新获取验证码"
            }
        }
        tv_getcode.setOnClickListener {
            edit_phone.run {
                // This emptiness check sees the trimmed text, so input made only of spaces
                // is rejected here.
                if (TextUtils.isEmpty(text?.toString()?.trim()))
                    showCenterToast("请输入手机号码")
                else
                    getCode(text?.toString()?.trim())
            }
        }
        // The checks run in the order phone, code, agreement checkbox. The first one that fails
        // shows its toast and returns from the listener, so getToken is reached only when all
        // three pass.
        btn_commit.setOnClickListener {
            edit_phone.run {
                if (TextUtils.isEmpty(text?.toString()?.trim())) {
                    showCenterToast("请输入手机号码")
                    return@setOnClickListener
                }
            }
            edit_code.run {
                if (TextUtils.isEmpty(text?.toString()?.trim())) {
                    showCenterToast("请输入验证码")
                    return@setOnClickListener
                }
            }
            if (!checkbox.isChecked) {
                showCenterToast("请先阅读并同意《用户服务协议》和《用户隐私政策》")
                return@setOnClickListener
            }
            // Both values are trimmed here just as in the checks, so leading or trailing spaces
            // never reach the request.
            getToken(edit_phone.text.toString().trim(), edit_code.text.toString().trim(), vcCode)
        }
        // Both agreement links open WebViewActivity and pass the page address under the "url"
        // extra.
        tv_agree.setOnClickListener {
            startActivity(
                Intent(this, WebViewActivity::class.java)
                    .putExtra("url", "https://m.sample-site.example/app/serviceagreement.html?")
            )

        }
        tv_privacy.setOnClickListener {
            startActivity(
                Intent(this, WebViewActivity::class.java)
                    .putExtra("url", "https://m.sample-site.example/app/privacyagreement.html?")
            )
        }
    }

    // Posts the AES-encrypted phone, the entered code and vcCode to App/GetToken without an
    // existing token. The request also carries device identifiers and the third-party profile from
    // the intent's "data" bundle. A null or empty data list does nothing, and a failure shows the
    // server message.
    private fun getToken(mobile: String?, phoneVCode: String?, phoneIdCode: String?) {
        // Sex is 0 only when the bundle's gender equals "男". Any other value, a missing key or a
        // missing bundle makes the comparison unequal, so Sex becomes 1.
        var sex = 0
        if (intent.getBundleExtra("data")?.get("gender") != "男") {
            sex = 1
        }
        RetrofitClient.getInstance()
            .invokePostBodyNoToken(
                this, "App/GetToken", mapOf(
                    "Mobile" to AESEncrypt.encrypt(mobile),
                    "PhoneVCode" to phoneVCode,
                    "PhoneIdCode" to phoneIdCode,
                    "AndroidId" to DeviceUtils.getAndroidID(),
                    "ApplyName" to AppUtils.getAppPackageName(),
                    "OAID" to UserDao.getOaId(),
                    "Ip" to NetworkUtils.getIPAddress(true),
                    "LoginType" to 4,
                    "NickName" to intent.getBundleExtra("data")
                        ?.get("name"),
                    "OpenId" to intent.getBundleExtra("data")
                        ?.get("uid"),
                    "HeadImage" to intent.getBundleExtra("data")
                        ?.get("iconurl"),
                    "Sex" to sex
                )
            ).subscribe(object : RecObserver<BaseResponse<List<TokenEntity>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<TokenEntity>>?) {
                    // This empty branch gives no toast and no navigation for a null or empty token
                    // list, so the user stays on this screen.
                    if (t == null || t.data == null || t.data.isEmpty()) {
                    } else {
                        // The token is stored before login is called, because login reads it back
                        // from UserDao when it builds the saved account record.
                        UserDao.setUserToken(t.data[0].token)
                        login()
                    }

                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    // Requests a code for the trimmed phone from App/SendCode. It sends the same profile and
    // device fields as getToken, plus the channel and the WebView default user agent. The button
    // is disabled and the countdown started only on success, so a failed request leaves the button
    // usable for another try.
    private fun getCode(phone: String?) {
        // Same gender rule as in getToken: only "男" gives 0, and everything else, including a
        // missing bundle, gives 1.
        var sex = 0
        if (intent.getBundleExtra("data")?.get("gender") != "男") {
            sex = 1
        }
        RetrofitClient.getInstance()
            .invokePostBodyNoToken(
                this, "App/SendCode", mapOf(
                    "Mobile" to AESEncrypt.encrypt(phone),
                    "PhoneIdCode" to vcCode,
                    "LoginType" to 4,
                    "NickName" to intent.getBundleExtra("data")?.get("name"),
                    "SourceChannel" to getChannel(this),
                    "AndroidId" to DeviceUtils.getAndroidID(),
                    "ApplyName" to AppUtils.getAppPackageName(),
                    "OAID" to UserDao.getOaId(),
                    "Ip" to NetworkUtils.getIPAddress(true),
                    "UA" to WebSettings.getDefaultUserAgent(this),
                    "OpenId" to intent.getBundleExtra("data")?.get("uid"),
                    "HeadImage" to intent.getBundleExtra("data")?.get("iconurl"),
                    "Sex" to sex
                )
            ).subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
                override fun onSuccess(data: BaseResponse<Any>?) {
                    showCenterToast("发送验证码成功")
                    // The button stays disabled until the timer's onFinish re-enables it, which
                    // blocks repeat requests for 60 seconds.
                    tv_getcode.isEnabled = false
                    countDownTimer?.start()
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    // Calls App/LoginApp with an empty body. On a non-empty result it saves the first user's id.
    // It also inserts, through UserAccountDao, an account record built from that user's phone,
    // icon and nickname plus the stored token, and that table is what ChangeAccountActivity lists.
    private fun login() {
        RetrofitClient.getInstance().invokePostBody(this, "App/LoginApp", mapOf())
            .subscribe(object : RecObserver<BaseResponse<List<UserInfoBean>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {
                    if (t == null || t.data == null || t.data.isEmpty()) {
                    } else {
                        UserDao.setUserId(t.data[0].id.toString())
                        //插入用户数据
                        val userAccountBean = UserAccountBean()
                        userAccountBean.phone = t.data[0].mobile
                        userAccountBean.token = UserDao.getUserToken()
                        userAccountBean.userIcon = t.data[0].headImage
                        userAccountBean.userName = t.data[0].nickName
                        UserAccountDao.insertUser(userAccountBean)
                    }
                    // Login is marked true even when the list is null or empty, while user info is
                    // set only when a first entry exists.
                    UserDao.setLogin(true)
                    t?.data?.getOrNull(0)?.let {
                        UserDao.setUserInfo(it)
                    }
                    // Any open MainActivity is finished before a new one is started, so the user
                    // lands on a single main screen loaded after this login.
                    ActivityUtils.finishActivity(MainActivity::class.java)
                    startActivity(
                        Intent(
                            this@BindPhoneActivity,
                            MainActivity::class.java
                        )
                    )
                }

                // On failure only a toast is shown, and the token saved by getToken stays in
                // UserDao.
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }
}
