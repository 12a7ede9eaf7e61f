/*
 * Shows one notice kind per row in a pull-to-refresh list with load-more turned off. getNoticeList
 * runs on every resume and on each pull; it fills NotifyAdapter and stops the refresh spinner
 * whether the request succeeds or fails. Clicks are routed by row position, not by the row's
 * content, so the order of kinds in the reply decides which screen each row opens.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.SystemListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.base_list_activity.*

/**
 * 消息通知: one row per kind of notice (system notices, comments and other interactions) with its
 * unread count; row 0 opens SystemNotifyActivity, row 1 InteractiveCommentActivity.
 */
class NotifyActivity : BaseActivity() {

    var myAdapter: NotifyAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    override fun init() {
        title_bar.setTitle("消息通知")
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setBackgroundResource(R.color.colorf8f8f8)
        // The empty view also shows when the reply holds only the total row, because that row is
        // dropped before the list is set.
        myAdapter = NotifyAdapter()
        val emptyView = EmptyView(this)
        emptyView.setEmptyImg(R.mipmap.icon_no_notify)
        myAdapter?.setEmptyView(emptyView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = myAdapter
        // Positions past 1 match no branch, so tapping those rows opens nothing.
        myAdapter?.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> startActivity(Intent(this, SystemNotifyActivity::class.java))
                1 -> startActivity(Intent(this, InteractiveCommentActivity::class.java))
            }
        }
        refreshLayout.setOnRefreshListener { getNoticeList() }
    }

    /** Counts change once a list has been read, so they are fetched again on every return. */
    override fun onResume() {
        super.onResume()
        getNoticeList()
    }

    private fun getNoticeList() {
        RetrofitClient.getInstance().invokePostBody(this, "Social/GetNoticeNumber", mapOf("AppUserId" to UserDao.getUserId().toInt()))
            .subscribe(object : RecObserver<BaseResponse<List<SystemListBean>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<SystemListBean>>?) {
                    refreshLayout?.finishRefresh()
                    // Row 0 is the total of all kinds (the tabs' badge); the kinds follow it.
                    t?.data?.let { myAdapter?.setNewInstance(it.drop(1).toMutableList()) }
                }

                override fun onFail(msg: String, code: Int) {
                    refreshLayout?.finishRefresh()
                    showBottomToast(msg)
                }
            })
    }

    // Binds each SystemListBean's name, content and an unread badge whose text is capped.
    class NotifyAdapter : BaseQuickAdapter<SystemListBean, BaseViewHolder>(R.layout.item_notify_layout) {
        override fun convert(holder: BaseViewHolder, item: SystemListBean) {
            holder.setText(R.id.tv_name, item.noticeName)
            holder.setText(R.id.tv_content, item.noticeContent)
            // Counts above 99 are capped in the text. For example, 120 shows as "99+" and 99 shows
            // as "99".
            holder.setText(R.id.tv_num, if (item.noticeNum > 99) "99+" else item.noticeNum.toString())
            // A zero or negative count hides the badge, so the text set above is seen only when
            // noticeNum is positive.
            holder.setGone(R.id.tv_num, item.noticeNum <= 0)
        }
    }
}
