/*
 * Handles the server reply to a like or collection request for one row of a diary list. On success
 * it flips that item's flag, moves its count by one and refreshes only that row. On failure it
 * shows the message as a bottom toast.
 */
package com.zenbenor.app.ui.diary.adapter

import android.content.Context

import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast

class LikeOrCollectionObserver(private val adapter: DiaryListAdapter, private val logType:Int, private val position:Int, context: Context, showLoading: Boolean, cancelable: Boolean): RecObserver<BaseResponse<Any>>(context, showLoading, cancelable) {
    override fun onSuccess(t: BaseResponse<Any>?) {
        // logType 1 toggles like and 2 toggles collection, and any other value changes nothing;
        // for example, a liked item with likeCount 5 becomes unliked with 4.
        when(logType){
            1->{
                if(adapter.getItem(position).isLike){
                    adapter.getItem(position).isLike = false
                    adapter.getItem(position).likeCount--
                }
                else{
                    adapter.getItem(position).isLike = true
                    adapter.getItem(position).likeCount++
                }
                // The payload 1 or 2 is passed to the adapter's payload bind, so it can tell a
                // like change from a collection change.
                adapter.notifyItemChanged(position,1)
            }
            2->{
                if(adapter.getItem(position).isCollection){
                    adapter.getItem(position).isCollection = false
                    adapter.getItem(position).collectionCount--
                }
                else{
                    adapter.getItem(position).isCollection = true
                    adapter.getItem(position).collectionCount++
                }
                adapter.notifyItemChanged(position,2)
            }
        }
    }

    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }

}
