/*
 * Runs the SMS code screen: it shows the phone number from the launching intent, lets the user
 * resend a code or submit the one they typed, and logs them in. A single countdown timer, shared
 * by init, getCode and onDestroy, keeps the resend button disabled for 60 seconds after each send.
 * Submitting calls getToken, which stores the returned token and only then calls login. login
 * needs that token because it uses the token-carrying request. On success, login saves the
 * account, marks the user logged in, and replaces any open MainActivity with a new one.
 */
package com.zenbenor.app.ui.activity.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.webkit.WebSettings
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.fm.openinstall.OpenInstall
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
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.SoftInputUtil
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_verification_code.*

class VerificationCodeActivity : BaseActivity() {

    // Read from the "phone" extra in init and used only for the prompt text; the click handlers
    // read the extra again themselves.
    var phone: String? = null

    // Created in init, restarted by getCode after a successful send, and cancelled in onDestroy.
    private var countDownTimer: CountDownTimer? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_verification_code
    }

    override fun init() {
        val init = ImmersionBar.with(this)
        init.statusBarDarkFont(true, 0.2f)
        init.fitsSystemWindows(true)
        init.statusBarColor(R.color.colorWhite)
        init.init()
        // Resend stays disabled until the countdown started below reaches onFinish.
        resend.isEnabled = false
        // Runs for 60000 ms and ticks every 1000 ms; with 42300 ms left, integer division shows 42
        // in the label.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resend.text = "${millisUntilFinished / 1000}秒后重新发送"
            }

            override fun onFinish() {
                resend.isEnabled = true
                resend.text = "重新获取验证码"
            }

        }
        // This is the first run; getCode restarts this same instance, which resets it to the full
        // 60 seconds.
        countDownTimer?.start()
        resend.setOnClickListener {
            // Without a "phone" extra the click does nothing; the "vcCode" extra is required here
            // because the !! throws if it is absent.
            intent.getStringExtra("phone")?.let {
                resend.isEnabled = false
                getCode(it, intent.getStringExtra("vcCode")!!)
            }
        }
        phone = intent.getStringExtra("phone")
        tv_next.setOnClickListener {
            if (TextUtils.isEmpty(view_verify.text)) {
                showBottomToast("请输入验证码")
            } else {
                // The typed code is trimmed before it is sent, and "vcCode" is passed through as
                // the id code.
                intent.getStringExtra("phone")?.let { getToken(it, view_verify.text.toString().trim(), intent.getStringExtra("vcCode")!!) }
            }
        }
        // When the extra is missing, phone.toString() on the nullable value puts the text "null"
        // into the prompt.
        val format = String.format(resources.getString(R.string.send_code), phone.toString())
        tv_please_input_code.text = format
        view_verify.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Checks the whole field rather than s. At six or more characters it hides the
            // keyboard and enables next; deleting below six disables next again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (view_verify.text.toString().length >= 6) {
                    SoftInputUtil.hideInput(this@VerificationCodeActivity)
                    tv_next.isEnabled = true
                } else {
                    tv_next.isEnabled = false

                }
            }

        })
    }


    // Sent without a token because none exists yet; the phone is encrypted, while the code and id
    // code go as plain strings with LoginType 2.
    private fun getToken(phone: String, vCode: String, idCode: String) {
        val map = LinkedHashMap<String, Any?>()
        map["Mobile"] = AESEncrypt.encrypt(phone)
        map["PhoneVCode"] = vCode
        map["PhoneIdCode"] = idCode
        map["AndroidId"] = DeviceUtils.getAndroidID()
        map["ApplyName"] = AppUtils.getAppPackageName()
        map["OAID"] = UserDao.getOaId()
        map["Ip"] = NetworkUtils.getIPAddress(true)
        map["LoginType"] = 2
        RetrofitClient.getInstance().invokePostBodyNoToken(this, "App/GetToken", map)
                .subscribe(object : RecObserver<BaseResponse<List<TokenEntity>>>(this, true, false) {
                    override fun onSuccess(t: BaseResponse<List<TokenEntity>>?) {
                        // Only the first token is used; null or empty data ends the flow silently,
                        // with no toast.
                        if (t?.data != null && t.data.isNotEmpty()) {
                            UserDao.setUserToken(t.data[0].token)
                            login()
                        }
                    }

                    override fun onFail(msg: String, code: Int) {
                        showCenterToast(msg)
                    }

                })
    }

    private fun login() {
        // The empty body relies on the token stored just before by setUserToken.
        RetrofitClient.getInstance().invokePostBody(this, "App/LoginApp", emptyMap())
                .subscribe(object : RecObserver<BaseResponse<List<UserInfoBean>>>(this, false, false) {
                    override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {
                        // The account row is written only for non-empty data, but the login flag
                        // below is set either way.
                        if (t?.data != null && t.data.isNotEmpty()) {
                            UserDao.setUserId(t.data[0].id.toString())
                            val account = UserAccountBean()
                            account.phone = t.data[0].mobile
                            account.token = UserDao.getUserToken()
                            account.userIcon = t.data[0].headImage
                            account.userName = t.data[0].nickName
                            UserAccountDao.insertUser(account)
                        }
                        OpenInstall.reportRegister()
                        UserDao.setLogin(true)
                        t?.data?.firstOrNull()?.let {
                            UserDao.setUserInfo(it)
                        }
                        // Closes any running MainActivity so that the one started next is the only
                        // instance.
                        ActivityUtils.finishActivity(MainActivity().javaClass)
                        // Both branches clear the first-login flag, open MainActivity and finish
                        // this screen.
                        if (UserDao.getFirstLogin()) {
                            UserDao.setFirstLogin(false)
                            startActivity(Intent(this@VerificationCodeActivity, MainActivity().javaClass))
                            finish()
                        } else {
                            UserDao.setFirstLogin(false)
                            startActivity(Intent(this@VerificationCodeActivity, MainActivity().javaClass))
                            finish()
                        }
                    }

                    override fun onFail(msg: String, code: Int) {
                        showCenterToast(msg)
                    }

                })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from touching the resend view after the activity is gone.
        countDownTimer?.cancel()
    }

    // vCode carries the "vcCode" extra and is sent as PhoneIdCode, alongside the user agent and
    // source channel.
    private fun getCode(phone: String, vCode: String) {

        val map = LinkedHashMap<String, Any?>()
        map["Mobile"] = AESEncrypt.encrypt(phone)
        map["AndroidId"] = DeviceUtils.getAndroidID()
        map["ApplyName"] = AppUtils.getAppPackageName()
        map["UA"] = WebSettings.getDefaultUserAgent(this)
        map["OAID"] = UserDao.getOaId()
        map["Ip"] = NetworkUtils.getIPAddress(true)
        map["SourceChannel"] = getChannel(this)
        map["PhoneIdCode"] = vCode
        val call = RetrofitClient.getInstance().invokePostBodyNoToken(this, "App/SendCode", map)
        val rec = object : RecObserver<BaseResponse<Any>>(this, true, false) {
            override fun onSuccess(t: BaseResponse<Any>?) {
                showCenterToast("发送验证码成功！")
                countDownTimer?.start()
            }

            override fun onFail(msg: String, code: Int) {
                // Re-enabled at once after a failure, so the user can retry without waiting for
                // the timer.
                resend.isEnabled = true
                showBottomToast(msg)
            }

        }
        call.subscribe(rec)
    }
}
