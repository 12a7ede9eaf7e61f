/*
 * A bottom popup that collects a reply to a diary comment and posts it to the server. The ids and
 * the @-name are set through the secondary constructor, and onCreate reads them to set the hint
 * and wire the input. The commit button is enabled while the field holds any text, and a tap sends
 * the trimmed text through commitComment. On success the first returned comment goes to the
 * listener and the popup closes. On failure only the server message is shown, so the popup stays
 * open with its text.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DiarySecondCommentEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.pop_topics_comment_layout.view.*

class DiaryCommentPop(context: Context) : BottomPopupView(context) {
    // These ids are nullable but the commit click unwraps them with !!, so they must be set before
    // the button is tapped or the tap throws a NullPointerException.
    var diaryId: Int? = null
    var comPId: Int? = null
    var acceptUserId: Int? = null
    var atUserName: String? = null
    var type = 0
    var listener: CommitListener? = null

    constructor(
        context: Context,
        diaryId: Int,
        comPId: Int,
        acceptUserId: Int,
        atUserName: String,
        listener: CommitListener
    ) : this(context) {
        this.diaryId = diaryId
        this.comPId = comPId
        this.acceptUserId = acceptUserId
        this.atUserName = atUserName
        this.type = type
        this.listener = listener
    }

    override fun onCreate() { //必须调用
        super.onCreate()
        // A null or empty atUserName falls back to the generic hint.
        if (!TextUtils.isEmpty(atUserName)) {
            edit_content!!.hint = "@$atUserName"
        } else {
            edit_content!!.hint = "说点什么吧"
        }
        // Set inside onCreate so the keyboard opens as soon as the popup is shown.
        popupInfo.autoOpenSoftInput = true //true:show keyboard automatically
        edit_content!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Spaces alone also enable the button; the trimmed check in the click handler
                // rejects them with a toast.
                btn_commit!!.isEnabled = !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        btn_commit!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(edit_content!!.text.toString().trim())) {
                    commitComment(diaryId!!, comPId!!, acceptUserId!!)
                } else {
                    showBottomToast("请输入评论内容")
                }
            }
        })
    }

    private fun commitComment(diaryId: Int, commentPId: Int, acceptUserId: Int) {
        // The emptiness check uses the trimmed text, so input of only spaces never gets here.
        val content = edit_content!!.text.toString()
        // The keys are the request body's field names, and the content is sent trimmed.
        val mMap = mapOf(
            "DiaryId" to diaryId,
            "UserId" to UserDao.userId.toInt(),
            "DiscussProId" to commentPId,
            "DiscussContent" to content.trim(),
            "AcceptUserId" to acceptUserId
        )
        RetrofitClient.getInstance().invokePostBody(
            context,
            "AppDecorationDiary/AddDecorationDiarySecondComment",
            mMap
        ).subscribe(object : RecObserver<BaseResponse<List<DiarySecondCommentEntity?>?>>(context, true, false) {
            override fun onSuccess(t: BaseResponse<List<DiarySecondCommentEntity?>?>?) {
                showBottomToast("回复成功")
                // The listener fires only when the data list is non-null, non-empty and its first
                // entry is non-null. The toast and dismiss run in every success case, so a reply
                // can close the popup without updating the caller.
                if (null == t?.getData() || t.getData()!!.isEmpty() || null == t.getData()!![0]) {
                } else {
                    listener?.success(t.getData()!![0]!!)
                }
                dismiss()
            }

            // Without dismiss here, the typed text stays in place for another try.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    interface CommitListener {
        fun success(item: DiarySecondCommentEntity)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_topics_comment_layout
    }
}
