package com.zenbenor.app.popup

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R

/**
 * 加载中弹窗, shown while a request runs. callBack runs when it closes, whether the request
 * ended or the user backed out of it.
 */
class LoadingPopup(context: Context) : CenterPopupView(context) {
    var callBack: (() -> Unit)? = null

    constructor(context: Context, callBack: () -> Unit) : this(context) {
        this.callBack = callBack
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_loading_layout
    }

    override fun onDismiss() {
        super.onDismiss()
        callBack?.invoke()
    }
}
