/*
 * Wraps DecorateDetailObserver. On success it first lets that observer build every section, then
 * takes over the item click of the comment list. The click listener found on the adapter is kept
 * and still handles reviews that have a video or images. A review with neither is passed to
 * CompanyCommentClickListener instead. Failures pass straight through.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenbenor.app.R
import com.zenbenor.app.entity.CompanyDetailNewEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver

/**
 * Observer of the company sections. DecorateDetailObserver builds the sections; a review without
 * pictures or video then opens the full review list (CompanyCommentClickListener) instead of an
 * empty picture viewer.
 */
class NewDecorateDetailObserver(
    val activity: NewDecorateDetailActivity,
    context: Context?,
    isNeedDialog: Boolean,
    isNeedCancel: Boolean
) : RecObserver<BaseResponse<List<CompanyDetailNewEntity>>>(context, isNeedDialog, isNeedCancel) {

    /**
     * Built with no dialog and no cancel of its own. Only this wrapper is subscribed, so sections
     * is driven solely through the calls below.
     */
    private val sections = DecorateDetailObserver(activity, context, false, false)

    override fun onSuccess(t: BaseResponse<List<CompanyDetailNewEntity>>?) {
        // Runs first so that the adapter and click listener read below are the ones this call left
        // on list_comment.
        sections.onSuccess(t)
        @Suppress("UNCHECKED_CAST")
        val adapter = activity.findViewById<RecyclerView>(R.id.list_comment).adapter
                // If list_comment has no adapter of this type, the click handling stays as it was.
                as? BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, *> ?: return
        val mediaClick = adapter.getOnItemClickListener()
        val commentClick = CompanyCommentClickListener(this)
        // Example: a review with isVideo 0 and null or empty images goes to commentClick. A review
        // with isVideo 1 or any image goes to mediaClick, which is skipped when none was set.
        adapter.setOnItemClickListener { a, view, position ->
            val entity = adapter.data[position]
            if (entity.isVideo != 1 && entity.images.isNullOrEmpty()) {
                commentClick.onItemClick(a, view, position)
            } else {
                mediaClick?.onItemClick(a, view, position)
            }
        }
    }

    override fun onFail(msg: String, code: Int) {
        sections.onFail(msg, code)
    }
}
