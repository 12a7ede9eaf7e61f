/*
 * Posts a first-level comment on one answer from a bottom sheet with a text field. onCreate wires
 * up the field and the commit button, and a click hands the trimmed text to commitComment.
 * commitComment posts it to Social/AddAnswerComment and closes the popup only on success, so a
 * failed post keeps the typed text for another try. answerId must be set before the button is
 * tapped, by the two-argument constructor or by the property; otherwise 0 is sent.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TopicsCommentSecondEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast

/**
 * 回答-评论弹窗: writes a first-level comment on the answer [answerId].
 */
class CommentPop(context: Context) : BottomPopupView(context) {
    var answerId: Int = 0

    /**
     * Shortcut that fills answerId at construction.
     */
    constructor(context: Context, id: Int) : this(context) {
        this.answerId = id
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_topics_comment_layout
    }

    override fun onCreate() {
        super.onCreate()
        val editContent = findViewById<EditText>(R.id.edit_content)
        val btnCommit = findViewById<TextView>(R.id.btn_commit)
        editContent.hint = "说点什么吧"
        // Set inside onCreate, so the keyboard opens together with the popup.
        popupInfo.autoOpenSoftInput = true
        editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Enabling follows the raw text, so "   " enables the button; the click handler's
                // trim then catches it and shows the toast instead of posting.
                btnCommit.isEnabled = !TextUtils.isEmpty(s)
            }
        })
        btnCommit.setOnClickListener {
            if (TextUtils.isEmpty(editContent.text.toString().trim())) {
                showBottomToast("请输入评论内容")
            } else {
                commitComment(editContent.text.toString().trim())
            }
        }
    }

    private fun commitComment(content: String) {
        // The stored user id is turned into an Int for the body, and ComPId is 0 for every comment
        // this popup sends.
        RetrofitClient
            .getInstance()
            .invokePostBody(context, "Social/AddAnswerComment", mapOf("AppUserId" to UserDao.getUserId().toInt(),
                "AnswerId" to answerId,
                "ComContent" to content,
                "ComPId" to 0))
            .subscribe(object : RecObserver<BaseResponse<List<TopicsCommentSecondEntity>>>(context, true, false) {
                override fun onSuccess(t: BaseResponse<List<TopicsCommentSecondEntity>>?) {
                    showBottomToast("评论成功")
                    // Only a successful post closes the sheet.
                    dismiss()
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }
}
