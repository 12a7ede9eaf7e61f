/*
 * Shows the signed-in user's comments as a paged list with pull-to-refresh and load-more. init
 * builds the adapter, the empty view, the row click that opens the question detail, and the
 * refresh listener, then requests the first page. getCollectionCaseList posts the current
 * pageIndex. Its callback replaces the list on page 1 and appends on later pages. pageIndex is
 * state shared by the listener and the callback: the listener sets it before each request, the
 * callback reads it when the response arrives, and onFail steps it back.
 */
package com.zenbenor.app.ui.user.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.MyCommentEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.adapter.MyCommentTopicsAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class MyQACommentFragment():BaseFragment() {

    /**
     * Page number sent with each request; set to 1 by refresh, raised by load-more, and lowered on
     * failure but never below 1.
     */
    var pageIndex: Int = 1
    var myAdapter: MyCommentTopicsAdapter? = null
    var emptyView: EmptyView? = null

    override fun setLayoutId(): Int = R.layout.common_activity_list_layout

    override fun init() {
        myAdapter = MyCommentTopicsAdapter()
         // Stays null when the fragment is not attached, in which case the adapter gets no empty
         // view.
         emptyView =  activity?.let{ EmptyView(it)}
        emptyView?.let { myAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =  LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        // The first request uses pageIndex 1, so its result replaces the adapter data.
        getCollectionCaseList()
        myAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MyCommentEntity
            activity?.let { QuestionDetailActivity.start(it, item.id) }
        }
        activity?.getColor(R.color.color_f9f9f9)?.let {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setBackgroundColor(it)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the success callback replace the list instead of appending
                // to it; for example, 20 rows replace 60 after three pages.
                pageIndex = 1
                getCollectionCaseList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request is sent; onFail undoes this step if the request
                // fails.
                pageIndex++
                getCollectionCaseList()
            }
        })
    }


    private fun getCollectionCaseList() {
        RetrofitClient.getInstance().invokePostBody(
            activity,
            "User/GetUserCommentList",
            mapOf(
                "AppUserId" to UserDao.getUserId().toInt(),
                "ColType" to 2,
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<MyCommentEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyCommentEntity>>?) {
                    // view is null if the fragment's view is gone by the time the response
                    // arrives, and then this block is skipped. Both finish calls run because one
                    // callback serves both gestures.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.run {
                        finishRefresh()
                        finishLoadMore()
                    }
                    // A null response or null data leaves the list as it was, although the
                    // spinners have already stopped.
                    t?.data?.let {
                        if (pageIndex==1){
                            myAdapter?.setNewInstance(it as MutableList<MyCommentEntity>)
                        }else{
                            myAdapter?.addData(it)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.run {
                        finishRefresh()
                        finishLoadMore()
                    }
                    // For example, if loading page 3 fails, pageIndex returns to 2, so the next
                    // load-more asks for page 3 again.
                    if (pageIndex > 1) pageIndex--
                    showCenterToast(msg)
                }
            })
    }
}
