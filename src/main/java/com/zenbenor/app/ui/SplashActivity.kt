/*
 * Runs the launch screen: it checks a stored consent flag in UserDao, sets up the analytics and
 * share SDKs, and after a one-second CountDownTimer opens one of three screens based on login
 * state. Without consent, a permission popup comes first. Only agreeing to it starts the OAID SDK,
 * which reports back through OnSupport with the device identifier. The timer lives in a field
 * shared by both paths and onDestroy, which cancels it. Before any of this, onCreate closes an
 * extra launcher copy of the screen.
 */
package com.zenbenor.app.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.webkit.WebSettings
import com.blankj.utilcode.util.NetworkUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.PermissionAuthPop
import com.zenbenor.app.ui.activity.IntoFirstActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.utils.StatusBarUtil
import com.zenbenor.app.utils.getAppStoreChannel
import com.zenbenor.app.utils.showPermissionPop
import java.util.Locale

class SplashActivity : BaseActivity(), IIdentifierListener {
    override fun init() {
        StatusBarUtil.setTranslucentStatus(this)
        // With consent already stored, the OAID from an earlier run is read from UserDao, and no
        // identifier SDK is started here.
        if (UserDao.permissionAuth) {
            initThired()
            // The channel is lowercased with the default locale so the substring match ignores
            // case. Only matching channels post an activation report with IP, user agent, OAID and
            // channel, and both callbacks are empty, so the result is ignored.
            val appStoreChannel = getAppStoreChannel().toString().lowercase(Locale.getDefault())
            if (appStoreChannel.contains("xiaomi")) {
                RetrofitClient.getInstance().invokePostBody(this, "App/EmiMarketingAPPActive", mapOf("IP" to NetworkUtils.getIPAddress(true),
                    "UA" to WebSettings.getDefaultUserAgent(this),
                    "OAID" to UserDao.oaId,
                    "SourceChannel" to getAppStoreChannel()
                ))
                    .subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, false, false) {
                        override fun onSuccess(t: BaseResponse<List<Any>>) {

                        }

                        override fun onFail(msg: String, code: Int) {

                        }

                    })
            }
            // The total duration is 1000 ms, so onFinish runs about one second after start. onTick
            // does nothing.
            countDownTimer = object : CountDownTimer(1000, 3000) {
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                    // A logged-in user with firstLogin set goes to IntoFirstActivity, another
                    // logged-in user goes to MainActivity, and anyone else goes to
                    // OneKeyLoginActivity. Each branch calls finish so this screen does not stay
                    // on the back stack.
                    if (UserDao.isLogin) {
                        if (UserDao.firstLogin) {
                            startActivity(Intent(this@SplashActivity, IntoFirstActivity::class.java))
                            finish()
                        } else {
                            UserDao.firstLogin = false
                            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                            finish()
                        }
                    } else {
                        startActivity(Intent(this@SplashActivity, OneKeyLoginActivity::class.java))
                        finish()
                    }
                }
            }
            countDownTimer!!.start()
        } else {
            showPermissionPop(this, object : PermissionAuthPop.AuthListener {
                override fun success() {
                    // The OAID SDK is started only after the user agrees, with this activity as
                    // listener. Its result arrives in OnSupport, so on this path the activation
                    // report is sent from there.
                    MdidSdkHelper.InitSdk(this@SplashActivity, true, this@SplashActivity)
                    initThired()
                    // This routing matches the consent-already-given branch, except that the
                    // MainActivity branch leaves firstLogin untouched.
                    countDownTimer = object : CountDownTimer(1000, 3000) {
                        override fun onTick(millisUntilFinished: Long) {
                        }
                        override fun onFinish() {
                            if (UserDao.isLogin) {
                                if (UserDao.firstLogin) {
                                    startActivity(Intent(this@SplashActivity,
                                        IntoFirstActivity::class.java))
                                    finish()
                                } else {
                                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                    finish()
                                }
                            } else {
                                startActivity(Intent(this@SplashActivity, OneKeyLoginActivity::class.java))
                                finish()
                            }

                        }
                    }
                    countDownTimer?.start()
                }
            })
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_splash_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the app is launched from the launcher while its task already holds other activities,
        // this copy closes so the existing task comes forward instead of restarting.
        if (!this.isTaskRoot) { //判断该Activity是不是任务空间的源Activity
            val mainIntent = intent
            val action = mainIntent.action.toString()
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && null != action && action == Intent.ACTION_MAIN) {
                finish()
                return  //finish()之后该活动会继续执行后面的代码
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling prevents onFinish from starting another screen after this activity is gone.
        countDownTimer?.let {
            countDownTimer!!.cancel()
        }
    }
    /**
     * Holds the timer created in either branch of init. It stays null until then, which is why
     * onDestroy checks it.
     */
    private var countDownTimer: CountDownTimer? = null
    var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    /**
     * This returns with no effect when the supplier is null or reports no support. Otherwise it
     * stores the OAID in UserDao and sends the same channel-gated activation report as init.
     */
    override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {
        if (idSupplier == null) {
            return
        }
        if (!idSupplier.isSupported) {
            return
        }
        UserDao.oaId = idSupplier.oaid
        val appStoreChannel = getAppStoreChannel().toString().lowercase(Locale.getDefault())
        if (appStoreChannel.contains("xiaomi")) {
            RetrofitClient.getInstance().invokePostBody(this, "App/EmiMarketingAPPActive", mapOf("IP" to NetworkUtils.getIPAddress(true),
                "UA" to WebSettings.getDefaultUserAgent(this),
                "OAID" to UserDao.oaId,
                "SourceChannel" to getAppStoreChannel()
            ))
                .subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, false, false) {
                    override fun onSuccess(t: BaseResponse<List<Any>>) {

                    }
                    override fun onFail(msg: String, code: Int) {

                    }
                })
        }
    }
    /**
     * Both consent paths call this before starting the timer. It sets up Umeng for a phone device
     * with the channel from the getter below, registers the share credentials, turns on automatic
     * page collection and saves the store channel in UserDao.
     */
    fun initThired(){
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER",channel, UMConfigure.DEVICE_TYPE_PHONE,"push")
        PlatformConfig.setWeixin("WEIXIN_APP_ID_PLACEHOLDER", "WEIXIN_APP_SECRET_PLACEHOLDER")
        //开启/关闭页面自动收集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UserDao.appChannel = getAppStoreChannel().toString()
    }
    /**
     * Reads the UMENG_CHANNEL meta-data. A missing or empty value, or any exception during lookup
     * (including absent meta-data), gives "zenbenor".
     */
    private val channel: String
        get() {
            var channel: String? = ""
            try {
                val applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                channel = applicationInfo.metaData.getString("UMENG_CHANNEL")
                // isEmpty is true for both null and "", so the non-null assertion is reached only
                // with a real value.
                if (!TextUtils.isEmpty(channel)) {
                    return channel!!
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return "zenbenor"
        }
}
