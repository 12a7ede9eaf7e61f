/*
 * Opens the company comment list when any item in the attached list is clicked, using the company
 * id and flag list held by the observer's activity.
 */
package com.zenbenor.app.ui.decorate.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zenbenor.app.utils.showBottomToast

class CompanyCommentClickListener(private val observer: NewDecorateDetailObserver) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A zero company id counts as not yet loaded, so the click only shows a bottom toast; the
        // clicked position and adapter are not used.
        if(observer.activity.companyId != 0){
            CommentListActivity.start(observer.activity, observer.activity.companyId, null, observer.activity.flagList)
        }else{
            showBottomToast("获取装修公司id失败，请检查网络后重试")
        }

    }
}
