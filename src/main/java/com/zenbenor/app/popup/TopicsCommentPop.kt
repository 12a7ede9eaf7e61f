/*
 * Shows a bottom sheet with a text box that posts a comment to one of two endpoints and passes the
 * first returned entity to a CommitListener. The fields answerId, comPId, atUserName, type and
 * listener come from the full constructor or must be set before the popup is shown. onCreate reads
 * atUserName to build the hint, and on submit type decides which endpoint gets the request. On
 * success the popup shows a toast, hands data[0] to the listener when it exists and dismisses
 * itself. On failure it shows the server message and stays open, so the typed text is kept for
 * another try.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TopicsCommentSecondEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.pop_topics_comment_layout.view.*

class TopicsCommentPop : BottomPopupView{
    var answerId: Int? = null
    var comPId: Int? = null
    var atUserName: String? = null
    var type = 0//0 第一评论 1二级评论
    var listener: CommitListener? = null

    // With this constructor all ids stay null and type stays 0, so the fields must be assigned
    // before submitting.
    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        type: Int,
        answerId: Int,
        comPId: Int,
        atUserName: String,
        listener: CommitListener
    ) : super(context) {
        this.answerId = answerId
        this.comPId = comPId
        this.atUserName = atUserName
        this.type = type
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        // When a user name is present the hint reads as a reply to that user, for example "@name";
        // otherwise a generic prompt is shown.
        if (!TextUtils.isEmpty(atUserName)){
            edit_content.hint="@$atUserName"
        }else{
            edit_content.hint="说点什么吧"
        }
        // Makes the keyboard open as soon as the popup appears.
        popupInfo.autoOpenSoftInput=true
        edit_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The button is enabled as soon as the box holds any character, spaces included,
                // which is why the click handler checks the trimmed text again: "   " enables the
                // button but only produces the empty-content toast.
                btn_commit.isEnabled=!TextUtils.isEmpty(s)
            }

        })
        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_content.text.toString().trim())){
                showBottomToast("请输入评论内容")
            }else{
                // type 0 posts to AddAnswerComment, and any other value, not only 1, posts to
                // AddDiscussComment.
                if (type==0){
                    commitAnswerComment()
                }else{
                    commitComment()
                }
            }
        }
    }

    private fun commitComment() {
        // Sends AppUserId, AnswerId, the trimmed ComContent and ComPId; the answer-comment request
        // below sends the same map, and only the path differs.
        RetrofitClient
            .getInstance()
            .invokePostBody(context,"Social/AddDiscussComment", mapOf("AppUserId" to UserDao.getUserId().toInt(),
        "AnswerId" to answerId,
        "ComContent" to edit_content.text.toString().trim(),
        "ComPId" to comPId))
            .subscribe(object : RecObserver<BaseResponse<List<TopicsCommentSecondEntity>>>(context,true,false){
                override fun onSuccess(t: BaseResponse<List<TopicsCommentSecondEntity>>?) {
                    showBottomToast("回复成功")
                    // The listener is called only when the first element exists and is non-null,
                    // because success takes a non-null item; the popup is dismissed either way.
                    if (t?.data!=null&&t.data.isNotEmpty()&&t.data[0]!=null){
                        listener?.success(t.data[0])
                    }
                    dismiss()
                }

                // Failure only shows the message and does not dismiss.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    private fun commitAnswerComment() {
        RetrofitClient
            .getInstance()
            .invokePostBody(context,"Social/AddAnswerComment", mapOf("AppUserId" to UserDao.getUserId().toInt(),
                "AnswerId" to answerId,
                "ComContent" to edit_content.text.toString().trim(),
                "ComPId" to comPId))
            .subscribe(object : RecObserver<BaseResponse<List<TopicsCommentSecondEntity>>>(context,true,false){
                // Handles the result exactly as the discussion-comment request above does.
                override fun onSuccess(t: BaseResponse<List<TopicsCommentSecondEntity>>?) {
                    showBottomToast("回复成功")
                    if (t?.data!=null&&t.data.isNotEmpty()&&t.data[0]!=null){
                        listener?.success(t.data[0])
                    }
                    dismiss()
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })

    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_topics_comment_layout
    }

    // Called only after a successful post that returned at least one non-null entity.
    interface CommitListener{
        fun success(item:TopicsCommentSecondEntity)
    }
}
