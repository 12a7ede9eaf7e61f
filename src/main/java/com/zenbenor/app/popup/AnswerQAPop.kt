/*
 * Bottom popup for posting a reply to a question. The caller gives the question id and a
 * SuccessListener, and the user types the reply. Submitting posts it to the server, hands the
 * first returned answer to the listener and closes the popup. The commit button's enabled state
 * follows the text field, and the click handler checks the trimmed text again before calling
 * addAnswer.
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
import com.zenbenor.app.entity.AnswerListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast

/**
问答添加回复
 **/
class AnswerQAPop : BottomPopupView {
    constructor(context: Context) : super(context)

    var answerId: Int? = null
    var type = 0
    var listener: SuccessListener? = null

    constructor(context: Context, answerId: Int, listener: SuccessListener) : this(context) {
        this.answerId = answerId

        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_topics_comment_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<EditText>(R.id.edit_content).hint = "请输入你的回答"
        popupInfo.autoOpenSoftInput = true

        findViewById<EditText>(R.id.edit_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Enabled for any non-empty text, including text of only spaces; that case is
                // caught by the trimmed check in the click handler, which shows a toast instead of
                // posting.
                findViewById<TextView>(R.id.btn_commit).isEnabled = !TextUtils.isEmpty(s)
            }

        })

        findViewById<TextView>(R.id.btn_commit).setOnClickListener {

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_content).text.toString().trim())) {
                showBottomToast("请输入你的回答")
            } else {
                addAnswer()
            }
        }
    }

    interface SuccessListener {
        fun success(item: AnswerListBean)
    }

    /**
     * Sends answerId as QuestionId, with the trimmed text and no images; the stored user id must
     * parse as an integer, or Integer.parseInt throws before the request is made.
     */
    private fun addAnswer() {
        RetrofitClient.getInstance().invokePostBody(
            context, "Social/AddQuestionAnswer", mapOf(
                "QuestionId" to answerId,
                "AppUserId" to Integer.parseInt(UserDao.getUserId()),
                "AnswerContent" to findViewById<EditText>(R.id.edit_content).text.toString().trim(),
                "AnswerImgList" to null
            )
        ).subscribe(object : RecObserver<BaseResponse<List<AnswerListBean>>>(context, true, false) {

            override fun onSuccess(t: BaseResponse<List<AnswerListBean>>?) {
                showBottomToast("发布成功")
                // Only the first element of the returned list reaches the listener; an empty or
                // missing list still shows the success toast and dismisses, with no callback.
                if (!t?.data.isNullOrEmpty()) {
                    if (t?.data != null) {
                        if (t.data?.get(0) != null) {
                            listener?.success(t.data?.get(0)!!)
                        }
                    }

                }
                dismiss()
            }

            // On failure the popup stays open with the typed text, so it can be submitted again.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }

}
