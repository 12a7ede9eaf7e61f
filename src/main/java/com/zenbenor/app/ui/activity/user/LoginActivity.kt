/*
 * Runs phone-number login as three chained requests. One button asks the server to send an SMS
 * code, a second button trades the phone number and code for a token, and a successful token
 * starts a login call that loads the user profile. Both buttons do nothing until the agreement
 * checkbox is ticked and the required fields are non-empty. Results go into UserDao and the
 * saved-account store, and the isRegister value set by the first reply decides whether a
 * registration is reported after the last one. A single 60-second timer, built in init, controls
 * when the code can be sent again.
 */
package com.zenbenor.app.ui.activity.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.webkit.WebSettings
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.fm.openinstall.OpenInstall
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.SendCodeResponseEntity
import com.zenbenor.app.entity.TokenEntity
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.OneKeyLoginActivity
import com.zenbenor.app.ui.activity.IntoFirstActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.MyStatusBarUtil
import kotlinx.android.synthetic.main.activity_login_layout.*

class LoginActivity : BaseActivity() {
    // Set from the first element of the send-code reply; it stays false if that reply carries no
    // data or no code is ever requested.
    var isRegister = false
    // Sent as PhoneIdCode in both the send-code and the token requests; nothing in this class
    // changes it.
    var vcCode = "123456"
    override fun setLayoutId(): Int {
        return R.layout.activity_login_layout
    }

    // The timer must be assigned here before any send-code success can start it, since that
    // callback calls start through a nullable reference.
    override fun init() {
        MyStatusBarUtil.immersive(this)
        MyStatusBarUtil.setPaddingSmart(this, layout_top)
        MyStatusBarUtil.darkMode(this)
        // Closes any open one-key login screen so it does not remain on the stack under this one.
        ActivityUtils.finishActivity(OneKeyLoginActivity::class.java)
        tv_back.setOnClickListener {
            // When the intent carries the oneKeyLogin extra, back exits the whole app instead of
            // only closing this screen.
            if (intent.getStringExtra("oneKeyLogin") != null) {
                AppUtils.exitApp()
            } else {
                finish()
            }
        }
        tv_getcode.setOnClickListener {
            if (!checkbox.isChecked) {
                "请先阅读并同意《用户服务协议》和《用户隐私政策》".showCenterToast()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_phone.text.toString().trim())) {
                "请输入手机号码".showBottomToast()
                return@setOnClickListener
            }
            // Only emptiness is checked, so any non-blank text, trimmed of surrounding spaces, is
            // sent as the number.
            getCode(edit_phone.text.toString().trim())
        }
        // 60000 ms in total with ticks every 1000 ms; with 59400 ms left the label shows 59,
        // because integer division drops the remainder.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_getcode.text = "${millisUntilFinished.div(1000)}秒后重新发送"
            }

            // Re-enables the button that the send-code success disabled, so a new code can be
            // requested.
            override fun onFinish() {
                tv_getcode.isEnabled = true
                tv_getcode.text = "重新获取验证码"
            }
        }
        btn_code.setOnClickListener {
            if (!checkbox.isChecked) {
                "请先阅读并同意《用户服务协议》和《用户隐私政策》".showCenterToast()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_phone.text.toString().trim())) {
                "请输入手机号码".showBottomToast()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_code.text.toString().trim())) {
                "请输入验证码".showBottomToast()
                return@setOnClickListener
            }
            // The typed code is not checked locally; the server decides whether it is valid.
            getToken(edit_phone.text.toString().trim(), edit_code.text.toString().trim(), vcCode)
        }
        tv_agree.setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", "https://m.company.example/app/serviceagreement.html?"))
        }
        tv_privacy.setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", "https://m.company.example/app/privacyagreement.html?"))
        }
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * 获取验证码
     */
    private fun getCode(phone: String) {
        // Only the phone number is encrypted; the device and network fields are sent as plain
        // values.
        val map = mapOf(
            "Mobile" to AESEncrypt.encrypt(phone),
            "AndroidId" to DeviceUtils.getAndroidID(),
            "ApplyName" to AppUtils.getAppPackageName(),
            "UA" to WebSettings.getDefaultUserAgent(this),
            "OAID" to UserDao.oaId,
            "Ip" to NetworkUtils.getIPAddress(true),
            "SourceChannel" to getChannel(context = this),
            "PhoneIdCode" to vcCode
        )
        RetrofitClient.getInstance()
            .invokePostBodyNoToken(this@LoginActivity, "App/SendCode", map)
            .subscribe(object : RecObserver<BaseResponse<List<SendCodeResponseEntity>>>(
                this@LoginActivity, true, false
            ) {
                override fun onSuccess(t: BaseResponse<List<SendCodeResponseEntity>>?) {
                    "验证码发送成功".showBottomToast()
                    // The isNullOrEmpty check guards get(0); with an empty list, isRegister keeps
                    // its previous value.
                    if (!t?.data.isNullOrEmpty()) {
                        isRegister = t?.data?.get(0)?.isNewUser == 1
                    }
                    // Disabling the button first stops repeat requests while the countdown runs.
                    tv_getcode.isEnabled = false
                    countDownTimer?.start()
                }

                override fun onFail(msg: String, code: Int) {
                    msg.showBottomToast()
                }
            })
    }

    override fun onBackPressed() {
        if (intent.getStringExtra("oneKeyLogin") != null) {
            AppUtils.exitApp()
        } else {
            finish()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from writing to the views of a destroyed activity.
        countDownTimer?.cancel()
    }

    /**
     * 获取token
     */
    private fun getToken(mobile: String, PhoneVCode: String, PhoneIdCode: String) {
        // LoginType is an Int among String values, so the map is inferred as Map<String, Any>.
        val map = mapOf(
            "Mobile" to AESEncrypt.encrypt(mobile),
            "PhoneVCode" to PhoneVCode,
            "PhoneIdCode" to PhoneIdCode,
            "AndroidId" to DeviceUtils.getAndroidID(),
            "ApplyName" to AppUtils.getAppPackageName(),
            "Mac" to "",
            "OAID" to UserDao.oaId,
            "Ip" to NetworkUtils.getIPAddress(true),
            "LoginType" to 2
        )
        RetrofitClient.getInstance().invokePostBodyNoToken(
            this@LoginActivity,
            "App/GetToken",
            map
        )
            .subscribe(object :
                RecObserver<BaseResponse<List<TokenEntity>>>(
                    this@LoginActivity,
                    true,
                    false
                ) {
                override fun onSuccess(t: BaseResponse<List<TokenEntity>>?) {
                    // The token is stored before login is called; a null reply or an empty list
                    // ends the flow with no message.
                    if (null != t && null != t.data && t.data.isNotEmpty()) {
                        UserDao.userToken = t.data[0].token
                        login()
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    msg.showCenterToast()
                }
            })

    }

    private fun login() {
        // An empty map is posted; unlike the two earlier calls, this one uses invokePostBody
        // rather than invokePostBodyNoToken.
        val map = mapOf<String, Any>()
        RetrofitClient.getInstance()
            .invokePostBody(this@LoginActivity, "App/LoginApp", map)
            .subscribe(object :
                RecObserver<BaseResponse<List<UserInfoBean>>>(
                    this@LoginActivity,
                    false,
                    false
                ) {
                override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {
                    if (null != t && null != t.data && t.data.isNotEmpty()) {
                        // The first element is taken as the logged-in user, and its id is stored
                        // as a string.
                        UserDao.userId = t.data[0].id.toString()

                        // 账号管理
                        val bean = UserAccountBean()
                        bean.phone = t.data[0].mobile
                        bean.token = UserDao.userToken
                        bean.userIcon = t.data[0].headImage
                        bean.userName = t.data[0].nickName
                        // Saves the phone number, current token, avatar and nickname as a stored
                        // account entry.
                        UserAccountDao.insertUser(bean = bean)
                    }
                    // This check sits outside the data guard, so the registration is reported even
                    // when the reply list was empty.
                    if (isRegister) {
                        OpenInstall.reportRegister()
                    }
                    // isLogin becomes true whenever this success callback runs, even if the reply
                    // held no user data.
                    UserDao.isLogin = true
                    if (t?.data?.getOrNull(0) != null) {
                        UserDao.userInfo = t.data[0]
                    }

                    // Finishes any existing main screen, so the branch below starts from a fresh
                    // stack.
                    ActivityUtils.finishActivity(MainActivity::class.java)
                    // While firstLogin is true the user goes to IntoFirstActivity, otherwise to
                    // MainActivity; both branches clear the flag, so the first-time screen is
                    // shown only once.
                    if (UserDao.firstLogin) {
                        startActivity(
                            Intent(
                                this@LoginActivity,
                                IntoFirstActivity::class.java
                            )
                        )
                        UserDao.firstLogin = false
                        finish()
                    } else {
                        UserDao.firstLogin = false
                        startActivity(
                            Intent(
                                this@LoginActivity,
                                MainActivity::class.java
                            )
                        )
                        finish()
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    msg.showCenterToast()
                }
            })
    }
}
