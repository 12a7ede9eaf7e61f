/*
 * Loads comment filter tags into a TagFlowLayout on CommentListActivity and turns tag taps into a
 * filtered reload. The adapter and the click handler share one mutable copy of the list. A tap
 * toggles isChoice on that copy and sets the activity's evaluationTag. It then resets paging to 1
 * and calls getCommentList. An empty or null response leaves the layout without an adapter.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import com.zenbenor.app.R
import com.zenbenor.app.entity.CompanyCommentFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showBottomToast
import com.zhy.view.flowlayout.TagFlowLayout

class FlagListObserver(
    private val activity: CommentListActivity,
    context: Context,
    isShowLoadingView: Boolean,
    cancelable: Boolean
) :
    RecObserver<BaseResponse<List<CompanyCommentFlagEntity>>>(context, isShowLoadingView, cancelable) {

    override fun onSuccess(t: BaseResponse<List<CompanyCommentFlagEntity>>?) {
        if (t?.data != null && t.data.isNotEmpty()) {
            val data = t.data
            // A mutable copy is needed because the click handler flips isChoice on these entries.
            val listData = data.toMutableList()
            // The current evaluationTag is passed in so the adapter can mark an already-selected
            // tag.
            val adapter = CommentListActivity.TagAdapter(
                listData,
                activity,
                activity.evaluationTag
            )
            activity.findViewById<TagFlowLayout>(R.id.tag_flow_layout).adapter = adapter
            activity.findViewById<TagFlowLayout>(R.id.tag_flow_layout)
                .setOnTagClickListener { _, position, _ ->
                    val size = listData.size
                    // Only the tapped tag is toggled; every other tag is deselected.
                    for (i in 0 until size) {
                        if (i == position) {
                            listData[i].isChoice = !listData[i].isChoice
                        } else {
                            listData[i].isChoice = false
                        }
                    }
                    activity.evaluationTag =
                        if (listData[position].isChoice) listData[position].id.toString() else ""
                    adapter.notifyDataChanged()
                    // Paging restarts at 1 so the filtered list replaces the old results.
                    activity.pageIndex = 1
                    activity.getCommentList()
                    // Returning true tells the layout that the click was handled.
                    true
                }
        }

    }

    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }
}
