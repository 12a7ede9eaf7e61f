/*
 * A positioned popup that shows a permission hint with no dimmed background. hintText must be set
 * through the constructor before showing, because onCreate copies it once.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.PositionPopupView
import com.zenbenor.app.R

/**
 * 权限申请 提示
 */
class PermissionHintPop(context: Context) : PositionPopupView(context) {

    var hintText: String = ""

    constructor(context: Context, hintText: String) : this(context) {
        this.hintText = hintText
    }

    override fun getImplLayoutId(): Int {
        return R.layout.permission_hint_pop
    }

    var textView: TextView?=null
    override fun onCreate() {
        super.onCreate()
        textView=findViewById(R.id.textView)
        // Turns off the shadow so the screen behind stays visible.
        popupInfo.hasShadowBg = false
        textView?.text=hintText
    }
}
