/*
 * Account removal screen that acts only on local data. When the checkbox is ticked it clears the
 * login state, user info and token through UserDao and exits the app; otherwise it shows a toast.
 */
package com.zenbenor.app.ui.user

import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.activity_destory_account_layout.*

/**
 * 注销账号
 */
class DestroyAccountActivity : BaseActivity() {

    override fun setLayoutId(): Int {

        return R.layout.activity_destory_account_layout
    }

    override fun init() {

        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }

        tv_commit.setOnClickListener {

            // If the box is unticked, nothing is cleared and only the toast is shown.
            if(checkbox.isChecked){

                // All three values are reset before exitApp, so the next launch reads the cleared
                // state.
                UserDao.setLogin(false)
                UserDao.setUserInfo(UserInfoBean())
                UserDao.setUserToken("YOUR_USER_TOKEN")
                AppUtils.exitApp()
            }else{

                showBottomToast("请先阅读并同意账号销毁提示")
            }
        }
    }
}
