/*
 * Feedback screen with no network request: tapping commit checks that the feedback text and then
 * the contact field are non-empty, and shows a toast for the first empty one. Only when both are
 * filled does it show a success toast and close.
 */
package com.zenbenor.app.ui.user

import android.text.TextUtils
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.activity_advice_layout.*

/**
 * Description: 设置意见反馈
 */
class AdviceActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_advice_layout
    }

    override fun init() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.colorWhite) //修改状态栏颜色
        mImmersionBar.init()
        // Each empty-field check returns from the lambda, so at most one prompt appears per tap.
        tv_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_content.text)){
                showBottomToast("请输入您的意见或反馈")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_phone.text)){
                showBottomToast("请输入您的联系方式")
                return@setOnClickListener
            }
            showBottomToast("提交成功")
            finish()
        }
    }
}
