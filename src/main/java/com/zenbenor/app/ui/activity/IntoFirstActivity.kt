/*
 * Welcome screen offering four choices. Each one clears the first-login flag before it navigates.
 * The look-around button and tv_3 open the main screen and finish this one. tv_1 and tv_2 open web
 * pages whose addresses carry the channel from getChannel, and they leave this screen on the back
 * stack.
 */
package com.zenbenor.app.ui.activity

import android.content.Intent

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.clickReport
import com.zenbenor.app.utils.getChannel
import kotlinx.android.synthetic.main.activity_into_first_layout.*

class IntoFirstActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_into_first_layout
    }

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.layout_background)
            .init()

        tv_1.setOnClickListener {
            // The click is reported before the flag is cleared and the next screen opens.
            clickReport(this,"A11-1")
            UserDao.setFirstLogin(false)
            // The channel string is put straight after the '?' in the query, followed by the page
            // location parameter.
            startActivity(Intent(this, IntoSecondActivity::class.java).putExtra("url","https://m.decor.example/app/openscreen.html?${getChannel(this)}&BidPageLocation=A11-1"))
        }

        tv_look_around.setOnClickListener {
            UserDao.setFirstLogin(false)
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing here means Back from the main screen does not return to this welcome page.
            finish()
        }

        tv_2.setOnClickListener {
            UserDao.setFirstLogin(false)
            // This screen is not finished, so Back from the web page returns here.
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("url","https://m.decor.example/app/calculator.html?${getChannel(this)}&BidPageLocation=19&"))
        }

        tv_3.setOnClickListener {
            UserDao.setFirstLogin(false)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }
}
