/*
 * Handles the reply to a follow or unfollow request for one Q&A row. On success it flips isFollow
 * on the QAListEntity held in the Ref and restyles that row's attention button to match the new
 * state. On failure it shows the message as a toast. The Ref's element must be a QAListEntity, or
 * every cast in onSuccess throws ClassCastException.
 */
package com.zenbenor.app.ui.circle.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.QAListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast
import kotlin.jvm.internal.Ref

class FollowStatusObserver(private val adapter: QAAdapter, private val item: Ref.ObjectRef<*>, private val holder: BaseViewHolder, context: Context, isProgress: Boolean, cancelable: Boolean) :
        RecObserver<BaseResponse<List<Any>>>(context, isProgress, cancelable) {
    override fun onSuccess(result: BaseResponse<List<Any>>?) {
        // A value of 0 becomes 1, and any other value becomes 0.
        if ((item.element as QAListEntity).isFollow == 0) {
            (item.element as QAListEntity).isFollow = 1
        } else {
            (item.element as QAListEntity).isFollow = 0
        }
        val attention = holder.getView<TextView>(R.id.attention)
        // Label, background and text colour are always set together from the new flag, so the
        // three never disagree.
        if ((item.element as QAListEntity).isFollow == 0) {
            holder.setText(R.id.attention, "关注")
            holder.setBackgroundResource(R.id.attention, R.drawable.shape_ff0000)
            attention.setTextColor(Color.parseColor("#FF0000"))
        } else {
            holder.setText(R.id.attention, "取消关注")
            holder.setBackgroundResource(R.id.attention, R.drawable.shape_6bbd2c)
            attention.setTextColor(Color.parseColor("#6BBD2C"))
        }
    }

    /**
     * On failure isFollow and the button are left unchanged.
     */
    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }

}
