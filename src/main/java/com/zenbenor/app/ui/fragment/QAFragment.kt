/*
 * Shows a paged list of questions, 20 per page, with pull-to-refresh and load-more. pageIndex is
 * the shared state: refresh resets it to 1, load-more raises it, and getQaList reads it both to
 * build the request and to decide whether the result replaces the list or is appended. On failure,
 * a raised index is stepped back so the next load-more asks for the same page again. Tapping a row
 * opens QuestionDetailActivity with that question's id.
 */
package com.zenbenor.app.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.QAListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.adapter.QAAdapter
import com.zenbenor.app.utils.showBottomToast

/**
 * Home 问答 tab: the recommended questions (QuseryType 0) paged 20 at a time; a row opens its
 * question.
 */
class QAFragment : BaseFragment() {

    var myAdapter: QAAdapter? = null
    /**
     * The page that was last requested, starting at 1.
     */
    private var pageIndex = 1

    override fun setLayoutId(): Int = R.layout.common_list_fragment

    override fun init() {
        myAdapter = QAAdapter()
        myAdapter?.setOnItemClickListener { adapter, _, position ->
            val qaListEntity = adapter.data[position] as QAListEntity
            activity?.let { QuestionDetailActivity.start(it, qaListEntity.id) }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        // The first page is requested before the refresh listener is attached; both paths go
        // through the same getQaList.
        getQaList()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so getQaList asks for the next page and appends it.
                pageIndex++
                getQaList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getQaList()
            }
        })
    }

    private fun getQaList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "Social/GetNewQuestionsPageList", mapOf(
                "QuseryType" to 0,
                "CityId" to 0,
                "AppUserId" to UserDao.getUserId().toInt(),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<QAListEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<QAListEntity>>?) {
                // Both the refresh and the load-more indicators are closed, whichever one started
                // the request; view is null-checked because the response can arrive after the view
                // is gone.
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                t?.data?.let {
                    // Page 1 replaces the rows, so a refresh drops older pages; any later page is
                    // appended after them.
                    if (pageIndex == 1) {
                        myAdapter?.setNewInstance(it as MutableList<QAListEntity>)
                    } else {
                        myAdapter?.addData(it)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                // A failed load-more of page 3 steps back to 2, so the next pull asks for page 3
                // again; a failed refresh stays at 1.
                if (pageIndex > 1) pageIndex--
                msg.showBottomToast()
            }
        })
    }
}
