/*
 * A centred yes/no dialog whose texts all come from constructor properties. onCreate reads those
 * properties once, so changing them after it has run does not change what is shown. Each button
 * closes the popup first and then reports LEFT (0) or RIGHT (1) to buttonClick, if one is set.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R

/**
 * 提示弹窗: a title (hidden when empty), a message and two buttons. buttonClick hears LEFT or
 * RIGHT after the popup closes.
 */
class ConfirmPopup(
    context: Context,
    var title: String? = null,
    var content: String? = null,
    var left: String? = null,
    var right: String? = null,
    var buttonClick: ((Int) -> Unit)? = null
) : CenterPopupView(context) {

    companion object {
        const val LEFT = 0
        const val RIGHT = 1
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_confirm_layout
    }

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_confirm_title)
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
        }
        findViewById<TextView>(R.id.tv_confirm_content).text = content
        val tvLeft = findViewById<TextView>(R.id.tv_confirm_left)
        val tvRight = findViewById<TextView>(R.id.tv_confirm_right)
        // An empty or null label leaves the button text from pop_confirm_layout in place.
        if (!TextUtils.isEmpty(left)) tvLeft.text = left
        if (!TextUtils.isEmpty(right)) tvRight.text = right
        tvLeft.setOnClickListener {
            // dismiss() comes before the callback, so a callback that opens another popup does so
            // after this one has started closing.
            dismiss()
            buttonClick?.invoke(LEFT)
        }
        tvRight.setOnClickListener {
            dismiss()
            buttonClick?.invoke(RIGHT)
        }
    }
}
