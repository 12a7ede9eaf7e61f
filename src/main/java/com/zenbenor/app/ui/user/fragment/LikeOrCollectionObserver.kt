/*
 * Handles the server's reply to a like or collect request on a discussion row. On success it flips
 * the matching flag on the adapter item at the captured position and moves its count by one. It
 * then redraws the count text and both icons directly through the captured holder, without
 * notifying the adapter. On failure it only shows the message, so the item keeps its previous
 * state.
 */
package com.zenbenor.app.ui.user.fragment

import android.content.Context
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast

/**
 * position indexes the adapter's data, and holder is the row view that is updated in place.
 */
class LikeOrCollectionObserver(
    private val adapter: CollectionBBSFragment.TopicsDiscussAdapter,
    private val logType: Int,
    private val position: Int,
    private val holder: BaseViewHolder,
    context: Context,
    showLoading: Boolean,
    cancelable: Boolean
) : RecObserver<BaseResponse<Any>>(context, showLoading, cancelable) {
    override fun onSuccess(response: BaseResponse<Any>?) {
        // logType 1 handles likes and 2 handles collections; any other value leaves the item and
        // the view untouched.
        when (logType) {
            // Toggles the like flag: isLike 1 with likeCount 5 becomes 0 and 4; any other flag
            // value becomes 1 and the count goes up by one.
            1 -> {
                //点赞
                if (adapter.getItem(position).isLike == 1) {
                    adapter.getItem(position).isLike = 0
                    adapter.getItem(position).likeCount = adapter.getItem(position).likeCount - 1
                } else {
                    adapter.getItem(position).isLike = 1
                    adapter.getItem(position).likeCount = adapter.getItem(position).likeCount + 1
                }
                // Both icons are redrawn in each branch, so the row always shows the current state
                // of both flags.
                holder.setText(R.id.tv_like_count, adapter.getItem(position).likeCount.toString())
                if (adapter.getItem(position).isLike == 0) {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_star)
                } else {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_up_click)
                }
                if (adapter.getItem(position).isCollection == 0) {
                    holder.setBackgroundResource(R.id.iv_collection, R.mipmap.icon_qa_colloec)
                } else {
                    holder.setBackgroundResource(
                        R.id.iv_collection,
                        R.mipmap.icon_collection_click
                    )
                }


            }
            // Mirrors the like branch: isCollection 0 with collectionCount 2 becomes 1 and 3, and
            // 1 turns back to 0 with the count lowered by one.
            2 -> {
                //收藏
                if (adapter.getItem(position).isCollection == 1) {
                    adapter.getItem(position).isCollection = 0
                    adapter.getItem(position).collectionCount =
                        adapter.getItem(position).collectionCount - 1
                } else {
                    adapter.getItem(position).isCollection = 1
                    adapter.getItem(position).collectionCount =
                        adapter.getItem(position).collectionCount + 1
                }
                holder.setText(
                    R.id.tv_collection_count,
                    adapter.getItem(position).collectionCount.toString()
                )
                if (adapter.getItem(position).isLike == 0) {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_star)
                } else {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_up_click)
                }
                if (adapter.getItem(position).isCollection == 0) {
                    holder.setBackgroundResource(R.id.iv_collection, R.mipmap.icon_qa_colloec)
                } else {
                    holder.setBackgroundResource(
                        R.id.iv_collection,
                        R.mipmap.icon_collection_click
                    )
                }


            }
        }
    }

    /**
     * Nothing on the item changes, so the row keeps its state from before the request.
     */
    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }

}
