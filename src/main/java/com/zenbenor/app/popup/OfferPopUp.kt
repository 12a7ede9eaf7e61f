/*
 * A bottom sheet for a free quote whose only logic of its own is handing the commit button to
 * SubmitClickListener, passing this popup itself.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R

/**
 * 免费报价弹窗: phone, city and home size, sent by [SubmitClickListener].
 */
class OfferPopUp(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_offer_layout
    }

    override fun onCreate() {
        super.onCreate()
        // Bound once in onCreate; the layout supplies every other view.
        findViewById<TextView>(R.id.btn_commit).setOnClickListener(SubmitClickListener(this))
    }
}
