/*
 * Screen for changing the signed-in account's phone number. Tapping tv_getcode sends the encrypted
 * new number with device and app identifiers to App/SendCode, and a successful reply starts a
 * 60-second countdown that locks that button. Tapping btn_commit sends the entered code, the
 * encrypted number and the user id to User/UpdateAppUser. On success it swaps the saved account
 * row for the old number with one for the new number, stores the returned user info through
 * UserDao and closes the screen. countDownTimer is shared by countDown and onDestroy so a running
 * countdown is cancelled with the activity.
 */
package com.zenbenor.app.ui.user

import android.os.CountDownTimer
import android.text.TextUtils
import android.webkit.WebSettings
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_change_phone_layout.*

//修改手机号
class ChangePhoneActivity : BaseActivity() {

    // Sent unchanged as PhoneIdCode in every code request; nothing in this class reassigns it.
    var  vcCode="123456"
    // Null until the first successful code request; kept so onDestroy can cancel a countdown that
    // is still running.
    private var countDownTimer: CountDownTimer? = null

    override fun setLayoutId(): Int {

        return R.layout.activity_change_phone_layout
    }

    override fun init() {

        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }

        // Only checks that the field is non-empty; the number's format is left to the server.
        tv_getcode.setOnClickListener {

            if (TextUtils.isEmpty(edit_phone.text)) {

                showCenterToast("请输入新的手机号")
                return@setOnClickListener
            }

            getCode(edit_phone.text.toString())
        }

        // Both fields must be non-empty; updateAppUser reads the code from edit_code itself rather
        // than taking it as a parameter.
        btn_commit.setOnClickListener {

            if (TextUtils.isEmpty(edit_phone.text)) {

                showCenterToast("请输入新的手机号")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(edit_code.text)) {

                showCenterToast("请输入验证码")
                return@setOnClickListener
            }
            updateAppUser(edit_phone.text.toString())
        }
    }


    /**
     * 获取验证码
     */
    private fun getCode(strPhone: String) {

        // The number is encrypted with AESEncrypt before sending, and the other fields are read
        // from the device and app at call time.
        RetrofitClient
            .getInstance()
            .invokePostBodyNoToken(
                this,
                "App/SendCode", mapOf(
                "Mobile" to AESEncrypt.encrypt(strPhone),
                "OAID" to UserDao.getOaId(),
                "Ip" to NetworkUtils.getIPAddress(true),
                "AndroidId" to DeviceUtils.getAndroidID(),
                "ApplyName" to AppUtils.getAppPackageName(),
                "UA" to WebSettings.getDefaultUserAgent(this),
                "SourceChannel" to getChannel(this),
                "PhoneIdCode" to vcCode,
                "LoginType" to 6
            ))

            .subscribe(object : RecObserver<BaseResponse<Any>?>(this, true, false) {
                override fun onSuccess(`object`: BaseResponse<Any>?) {

                    // The countdown starts only after the server accepts the request, so on
                    // failure the button stays clickable for a retry.
                    countDown()
                }

                override fun onFail(msg: String, code: Int) {

                    showBottomToast(msg)
                }
            })
    }

    /**
     * 倒计时
     */
    fun countDown() {

        // Blocks repeat requests while the countdown runs; onFinish makes the button clickable
        // again.
        tv_getcode.isClickable = false
        // 60000 ms in total with a tick every 1000 ms; integer division turns a
        // millisUntilFinished of 59400 into a label of 59.
        countDownTimer = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {

                tv_getcode.text = (millisUntilFinished / 1000).toString() + "秒后重新发送";
            }

            override fun onFinish() {

                tv_getcode.isClickable = true;
                tv_getcode.text = "重新获取验证码";
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no later tick writes to tv_getcode after the
        // activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * 修改手机号
     */
    private fun updateAppUser(strPhone: String) {

        RetrofitClient
            .getInstance()
            .invokePostBody(this,"User/UpdateAppUser",
                mapOf(
                    "PhoneVCode" to edit_code.text.toString(),
                    "Mobile" to AESEncrypt.encrypt(strPhone),
                    "Id" to UserDao.getUserId().toInt()
                    ))
            .subscribe(object : RecObserver<BaseResponse<List<UserInfoBean>>?>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {

                    // Runs before setUserInfo because the old number is read from the stored user
                    // info, which the next lines overwrite.
                    UserAccountDao.deleteUserByPhone(UserDao.getUserInfo()?.mobile)

                    // Only the first element of the returned list is used.
                    val userInfo = t?.data?.get(0)
                    // The locally stored info keeps the number encrypted, as the server sends it
                    // and as every reader of it expects.
                    userInfo!!.mobile = AESEncrypt.encrypt(strPhone)
                    UserDao.setUserInfo(userInfo)

                    // The new saved-account row keeps the current token and takes the avatar and
                    // nickname from the response.
                    val bean = UserAccountBean().apply {

                        // t.data[0] is the same object as userInfo, so this is the encrypted
                        // strPhone.
                        phone = t!!.data!![0].mobile
                        token = UserDao.getUserToken()
                        userIcon = t.data!![0].headImage
                        userName = t.data!![0].nickName
                    }

                    // Inserted after the delete above, so the saved accounts hold the new number
                    // in place of the old one.
                    UserAccountDao.insertUser(bean)

                    showCenterToast("修改手机号成功")

                    // Closes only on success; a failure shows the message and leaves the form
                    // filled in.
                    finish()
                }

                override fun onFail(msg: String, code: Int) {

                    showCenterToast(msg)
                }
            })
    }
}
