/*
 * A confirmation screen with a white status bar and dark status icons; both tv_back and btn_finish
 * just finish it and return to the screen that started it.
 */
package com.zenbenor.app.ui.user

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_join_success_layout.*

/**
 * Shown after a merchant application was sent (extra "type" 1: JoinActivity); the button closes it.
 */
class JoinSuccessActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_join_success_layout

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        // Without the extra, or with any other value, the layout's own title stays.
        if (intent.getIntExtra("type", 0) == 1) {
            tv_success_title.text = "入驻申请已提交"
        }
        tv_back.setOnClickListener { finish() }
        btn_finish.setOnClickListener { finish() }
    }
}
