/*
 * Shows a static comment-rules page: only a layout is inflated, with a white, dark-font status
 * bar.
 */
package com.zenbenor.app.ui.decorate.activity

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity

class CommentRuleActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_comment_rule_layout
    }

    override fun init() {
        ImmersionBar.with(this).apply {
            // Dark status-bar icons are needed on the white bar; the 0.2f value is ImmersionBar's
            // alpha, used where dark fonts are unsupported.
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
    }
}
