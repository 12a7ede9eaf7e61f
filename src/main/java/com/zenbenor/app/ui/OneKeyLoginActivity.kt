/*
 * Logs in with the phone's own number. init registers one TokenResultListener and starts an
 * environment check, and a passing check opens the SDK authorisation page. A granted token goes to
 * getToken, which trades it for the app token and then calls login; login loads the user, saves
 * the account and opens the next screen. Any SDK failure, and a failed token trade, fall back to
 * toSmsLogin. The requests must run in this order, since login runs only after UserDao.userToken
 * has been stored.
 */
package com.zenbenor.app.ui

import android.content.Intent
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TokenEntity
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.activity.IntoFirstActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.activity.user.LoginActivity
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_one_key_login_layout.*

/**
 * 本机号码一键登录: asks the carrier SDK for the number of this phone; when the environment or the
 * user's consent fails, leads to the SMS login (LoginActivity with "oneKeyLogin", which closes
 * this screen).
 */
class OneKeyLoginActivity : BaseActivity() {
    // Nullable because it is created in init, and both callbacks reach the helper through this
    // field.
    var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null

    override fun setLayoutId(): Int = R.layout.activity_one_key_login_layout

    override fun init() {
        tv_other_login.setOnClickListener { toSmsLogin() }
        // Both callbacks move to the UI thread with runOnUiThread before touching the login page
        // or starting screens.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, object : TokenResultListener {
            override fun onTokenSuccess(result: String) {
                runOnUiThread {
                    val tokenRet = TokenRet.fromJson(result)
                    // Codes other than the two below are ignored, which leaves the user on this
                    // screen.
                    when (tokenRet?.code) {
                        // The carrier network is usable: open the SDK's authorisation page.
                        ResultCode.CODE_ERROR_ENV_CHECK_SUCCESS ->
                            mPhoneNumberAuthHelper?.getLoginToken(this@OneKeyLoginActivity, 5000)
                        // A granted login: the SDK page is closed and its token is handed to
                        // getToken.
                        ResultCode.CODE_SUCCESS -> {
                            mPhoneNumberAuthHelper?.quitLoginPage()
                            getToken(tokenRet.token)
                        }
                    }
                }
            }

            // Any failure, whether of the check or of the login page, closes the page and sends
            // the user to SMS login.
            override fun onTokenFailed(result: String) {
                runOnUiThread {
                    mPhoneNumberAuthHelper?.quitLoginPage()
                    toSmsLogin()
                }
            }
        })
        mPhoneNumberAuthHelper?.setAuthSDKInfo("ALIYUN_AUTH_SECRET_PLACEHOLDER")
        // Starts the chain; the SDK info is set on the line before, so the check runs with it.
        mPhoneNumberAuthHelper?.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
    }

    private fun toSmsLogin() {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("oneKeyLogin", "oneKeyLogin"))
    }

    /**
     * Trades the carrier token for the app's token (LoginType 1), then logs in as LoginActivity does.
     */
    private fun getToken(accessToken: String) {
        val map = mapOf(
            "AccessToken" to accessToken,
            "AndroidId" to DeviceUtils.getAndroidID(),
            "ApplyName" to AppUtils.getAppPackageName(),
            "OAID" to UserDao.oaId,
            "Ip" to NetworkUtils.getIPAddress(true),
            "LoginType" to 1
        )
        RetrofitClient.getInstance().invokePostBodyNoToken(this, "App/GetToken", map)
            .subscribe(object : RecObserver<BaseResponse<List<TokenEntity>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<TokenEntity>>?) {
                    // An empty or null data list ends the flow silently, with no toast and no
                    // fallback.
                    if (!t?.data.isNullOrEmpty()) {
                        // Stored first, because login() reads UserDao.userToken when it saves the
                        // account.
                        UserDao.userToken = t!!.data[0].token
                        login()
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                    // A failed trade also falls back to SMS login, after the toast.
                    toSmsLogin()
                }
            })
    }

    private fun login() {
        RetrofitClient.getInstance().invokePostBody(this, "App/LoginApp", mapOf<String, Any>())
            .subscribe(object : RecObserver<BaseResponse<List<UserInfoBean>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {
                    // With no user in the reply nothing is saved and the screen stays.
                    val user = t?.data?.getOrNull(0) ?: return
                    UserDao.userId = user.id.toString()
                    val bean = UserAccountBean()
                    bean.phone = user.mobile
                    bean.token = UserDao.userToken
                    bean.userIcon = user.headImage
                    bean.userName = user.nickName
                    UserAccountDao.insertUser(bean = bean)
                    UserDao.isLogin = true
                    UserDao.userInfo = user
                    // Read before it is cleared: true on the first login sends the user to
                    // IntoFirstActivity, and later logins go to MainActivity.
                    val first = UserDao.firstLogin
                    UserDao.firstLogin = false
                    startActivity(Intent(this@OneKeyLoginActivity,
                        if (first) IntoFirstActivity::class.java else MainActivity::class.java))
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener, so SDK callbacks no longer reach this finished activity.
        mPhoneNumberAuthHelper?.setAuthListener(null)
    }
}
