/*
 * Flips one discussion's like or collection flag and count once a request succeeds. The discussion
 * is taken from the adapter when the observer is built, not when the response arrives. The holder
 * is redrawn only while it still shows that same object, so a reused row is not overwritten with
 * another discussion's numbers. On failure the server message is shown as a bottom toast.
 */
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
     * Read once at construction. A response that arrives after the list shifts still updates the
     * discussion the request was made for.
     */
    private val item = adapter.getItem(position)

    /**
     * Turns the holder's adapter position into a data index by subtracting the header count, then
     * compares the item at that index by identity. Example: with 1 header, adapterPosition 3 maps
     * to index 2. getItemOrNull gives null for an index outside the data, so an unbound holder
     * returns false.
     */
    private fun holderShowsItem(): Boolean =
        adapter.getItemOrNull(holder.adapterPosition - adapter.headerLayoutCount) === item

    override fun onSuccess(t: BaseResponse<Any>) {

        when (logType) {
            1 -> {
                // The item is taken when the request is made, and the holder is only redrawn while
                // it still shows that item. Any isLike other than 1 counts as not liked and becomes
                // 1. Example: isLike 0, likeCount 3 becomes isLike 1, likeCount 4.
                if (item.isLike == 1) {
                    item.isLike = 0
                    item.likeCount--

                } else {
                    item.isLike = 1
                    item.likeCount++
                }
                // The data change above is kept even when this returns early. Only the view update
                // is skipped.
                if (!holderShowsItem()) return
                holder.setText(
                    R.id.tv_like_num,
                    item.likeCount.toString()
                )
                if (item.isLike == 0) {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_star)
                } else {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_up_click)
                }
                if (item.isCollection == 0) {
                    holder.setBackgroundResource(R.id.icon_collection, R.mipmap.icon_qa_colloec)
                } else {
                    holder.setBackgroundResource(
                        R.id.icon_collection,
                        R.mipmap.icon_collection_click
                    )
                }
            }
            2 -> {
                // Same rule as the like flag: any isCollection other than 1 becomes 1 and the
                // count goes up. Example: isCollection 1 and collectionCount 4 become isCollection
                // 0 and collectionCount 3.
                if (item.isCollection == 1) {
                    item.isCollection = 0
                    item.collectionCount--

                } else {
                    item.isCollection = 1
                    item.collectionCount++
                }

                // Same identity check as in the like branch, done after the data has already
                // changed.
                if (!holderShowsItem()) return
                //显示
                holder.setText(
                    R.id.tv_colloect_num,
                    item.collectionCount.toString()
                )
                if (item.isLike == 0) {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_star)
                } else {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_up_click)
                }
                if (item.isCollection == 0) {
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

    override fun onFail(msg: String, code: Int) {
        // On failure the item and the holder stay unchanged, and only the message from the failure
        // is shown to the user.
        showBottomToast(msg)
    }
}
