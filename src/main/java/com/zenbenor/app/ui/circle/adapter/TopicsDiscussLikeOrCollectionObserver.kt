package com.zenbenor.app.ui.circle.adapter

import android.content.Context

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast

/**
 * Toggles the like (logType 1) or collection (logType 2) state of a discussion once the request succeeds.
 */
class TopicsDiscussLikeOrCollectionObserver(
    private val adapter: TopicsDiscussAdapter,
    private val logType: Int,
    private val position: Int,
    private val holder: BaseViewHolder,
    context: Context,
    showLoading: Boolean,
    cancelable: Boolean
) : RecObserver<BaseResponse<Any>>(context, showLoading, cancelable) {
    /**
     * The response body is never read. The cached discussion is flipped locally, so every success
     * toggles the state once more.
     */
    override fun onSuccess(t: BaseResponse<Any>) {

        when (logType) {
            1 -> {
                // position is read when the response arrives, so it must still index the same
                // item. Any isLike other than 1 counts as not liked and becomes 1. Example: isLike
                // 0, likeCount 3 becomes isLike 1, likeCount 4.
                if (adapter.getItem(position).isLike == 1) {
                    adapter.getItem(position).isLike = 0
                    adapter.getItem(position).likeCount--

                } else {
                    adapter.getItem(position).isLike = 1
                    adapter.getItem(position).likeCount++
                }
                holder.setText(
                    R.id.tv_like_num,
                    adapter.getItem(position).likeCount.toString()
                )
                // Both icons are redrawn from item state, so they stay consistent whichever action
                // ran.
                if (adapter.getItem(position).isLike == 0) {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_star)
                } else {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_up_click)
                }
                if (adapter.getItem(position).isCollection == 0) {
                    holder.setBackgroundResource(R.id.icon_collection, R.mipmap.icon_qa_colloec)
                } else {
                    holder.setBackgroundResource(
                        R.id.icon_collection,
                        R.mipmap.icon_collection_click
                    )
                }
            }
            // For collection the same flip applies to isCollection and collectionCount. Any other
            // logType changes nothing.
            2 -> {
                if (adapter.getItem(position).isCollection == 1) {
                    adapter.getItem(position).isCollection = 0
                    adapter.getItem(position).collectionCount--

                } else {
                    adapter.getItem(position).isCollection = 1
                    adapter.getItem(position).collectionCount++
                }

                //显示
                holder.setText(
                    R.id.tv_colloect_num,
                    adapter.getItem(position).collectionCount.toString()
                )
                if (adapter.getItem(position).isLike == 0) {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_star)
                } else {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_up_click)
                }
                if (adapter.getItem(position).isCollection == 0) {
                    holder.setBackgroundResource(R.id.icon_collection, R.mipmap.icon_qa_colloec)
                } else {
                    holder.setBackgroundResource(
                        R.id.icon_collection,
                        R.mipmap.icon_collection_click
                    )
                }
            }
        }
    }

    /**
     * Failure shows the server message as a bottom toast. Item, counts and icons keep their
     * previous state.
     */
    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }
}
