/*
 * Shows the current user's followed diaries as a paged list with pull-to-refresh and load-more,
 * and opens a user's diary page when a row is tapped. init sets up the title, empty view, adapter
 * and refresh listener, then loads the first page. Each load posts the shared pageIndex with a
 * page size of 20. A first-page response replaces the list and a later page is appended, while a
 * failed later page rolls pageIndex back so the same page is requested again.
 */
package com.zenbenor.app.ui.diary.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DiaryFollowEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.diary.adapter.MyFollowDiaryAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.TitleBarView

/**
 * 我的追更日记
 */
class MyFollowDiaryActivity : BaseActivity() {

    /**
     * Page to request next, starting at 1; the refresh listener changes it before getFollowList
     * reads it.
     */
    var pageIndex = 1
    var emptyView: EmptyView? = null
    var mFollowAdapter: MyFollowDiaryAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    override fun init() {
        findViewById<TitleBarView>(R.id.title_bar).setTitle("我的追更日记")
        immersionAppBar()
        emptyView = EmptyView(this)
        mFollowAdapter = MyFollowDiaryAdapter()
        // Registering the empty view lets the adapter show it when the list has no rows.
        mFollowAdapter?.setEmptyView(emptyView!!)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MyFollowDiaryActivity)
            adapter = mFollowAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request, e.g. from 2 to 3; onFail puts it back to 2 if that
                // load fails.
                pageIndex ++
                getFollowList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getFollowList()
            }
        })
        mFollowAdapter?.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as DiaryFollowEntity
            // Opens the diary page of the tapped entry's userId.
            UserDiaryActivity.start(this,info.userId,1)
        }
        getFollowList()
    }

    /**
     * 获取关注列表
     */
    private fun getFollowList(){
        RetrofitClient.getInstance().invokePostBody(this,
            "AppDecorationDiary/GetMyAfterMoreList",
            mapOf("UserId" to UserDao.getUserId().toInt(), "PageIndex" to pageIndex, "PageSize" to 20))
            .subscribe(object : RecObserver<BaseResponse<List<DiaryFollowEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<DiaryFollowEntity>>?) {
                    // Both finish calls run whichever gesture started the load, so the active
                    // indicator always stops.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    if (pageIndex == 1) {
                        // Page 1 replaces all rows, dropping pages loaded earlier.
                        mFollowAdapter?.setNewInstance(t?.data as MutableList<DiaryFollowEntity>?)
                    } else {
                        t?.data?.let {
                            mFollowAdapter?.addData(it)
                        }
                    }
                }

                override fun onFail(msg: String, status: Int) {
                    // The guard keeps pageIndex at 1 or above when a refresh fails.
                    if (pageIndex > 1) pageIndex--
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    showBottomToast(msg)
                }

            })
    }
}
