/*
 * Shows the signed-in user's comments as a paged list, 20 per page, fetched from
 * "User/GetUserCommentList". init builds the adapter and empty view, wires the RecyclerView, loads
 * the first page, then attaches the pull-to-refresh and load-more listener. pageIndex is the state
 * shared by the listeners and the response callback: refresh resets it to 1 and the result
 * replaces the list, load-more raises it and the result is appended, and a failed later page
 * lowers it again.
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
import com.zenbenor.app.ui.circle.activity.CommentDetailActivity
import com.zenbenor.app.ui.circle.adapter.MyCommentAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class MyTopicsCommentFragment : BaseFragment() {
    var emptyView: EmptyView? = null

    /**
     * One-based page number; onSuccess reads it to choose between replacing and appending, so it
     * must be set before each request is sent.
     */
    var pageIndex = 1
    var myAdapter: MyCommentAdapter? = null

    override fun init() {
        myAdapter = MyCommentAdapter()
        // The empty view is only created while the fragment has an activity; otherwise no empty
        // view is set on the adapter.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.let { myAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter


        // A tap casts the row to MyCommentEntity and opens the detail screen with its answerId and
        // commentId.
        myAdapter?.setOnItemClickListener { adapter, _, position ->
            val entity: MyCommentEntity = adapter.getItem(position) as MyCommentEntity
            activity?.let { CommentDetailActivity.start(it, entity.answerId, entity.commentId) }
        }
        // This first request runs with pageIndex still 1, so its result replaces the adapter
        // contents.
        getCollectionCaseList()

        activity?.let {
            val color= it.getColor(R.color.color_f9f9f9)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(color)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // From page 1 this requests page 2 and appends it; if that fails, onFail drops the
                // index back to 1, so the next load-more asks for page 2 again.
                pageIndex++
                getCollectionCaseList()

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getCollectionCaseList()
            }

        })

    }


    private fun getCollectionCaseList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "User/GetUserCommentList",
            mapOf(
                "AppUserId" to UserDao.getUserId().toInt(),
                "ColType" to 1,
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<MyCommentEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<MyCommentEntity>>?) {
                // Both spinners are stopped whichever gesture started the request; the view
                // lookups are null-safe in case the fragment's view is gone when the response
                // arrives.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // A response with null data leaves the list and pageIndex unchanged.
                t?.data?.let {

                    if (pageIndex == 1) {

                        myAdapter?.setNewInstance(it as MutableList<MyCommentEntity>)
                    } else {
                        myAdapter?.addData(it)
                    }


                }


            }

            override fun onFail(msg: String, code: Int) {
                // Page 1 is never decremented, so pageIndex never drops below 1.
                if (pageIndex > 1) pageIndex--
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                msg.showCenterToast()
            }

        })
    }

    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }
}
