/*
 * Shows a bottom popup where the user types an answer and hands the text to a listener. Setup
 * happens in onCreate: a text watcher enables the commit button only while the field has text, and
 * the click handler dismisses the popup before passing the text on.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.pop_topics_comment_layout.view.*

/**
 * 回答输入弹框
 *
 * @property listener 弹框成功回调
 */
class DiaryAnswerPop(context: Context) : BottomPopupView(context) {

    // Stays null with the one-argument constructor, so a submit then only dismisses the popup.
    var listener: SuccessListener? = null

    constructor(context: Context, listener: SuccessListener) : this(context) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.pop_topics_comment_layout

    override fun onCreate() {
        super.onCreate()

        edit_content.hint = "请输入你的评论"

        popupInfo.autoOpenSoftInput = true

        edit_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Re-evaluated after every edit, so clearing the field disables the button again.
                btn_commit.isEnabled = !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        btn_commit.setOnClickListener {
            // Repeats the watcher's check because this code never sets the button's state before
            // the first edit.
            if (TextUtils.isEmpty(edit_content.text))
                showBottomToast("请输入你的回答")
            else {
                dismiss()
                //回调评论内容
                listener?.success(edit_content.text.toString())
            }
        }
    }

    interface SuccessListener {
        fun success(comment: String)
    }

}
