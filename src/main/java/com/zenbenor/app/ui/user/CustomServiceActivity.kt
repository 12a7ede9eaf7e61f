/*
 * Offers the user two ways to reach customer service: opening the customer-service chat through
 * startCompanyWechat, or calling the service phone.
 */
package com.zenbenor.app.ui.user

import android.widget.TextView
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.callServicePhone
import com.zenbenor.app.utils.startCompanyWechat

/**
 * 客服: reach customer service through the WeChat customer-service chat or by phone.
 */
class CustomServiceActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_custom_service_layout

    override fun init() {
        immersionAppBar()
        // The back button finishes the screen with no result.
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_online).setOnClickListener { startCompanyWechat(this, "") }
        findViewById<TextView>(R.id.tv_phone).setOnClickListener { callServicePhone(this) }
    }
}
