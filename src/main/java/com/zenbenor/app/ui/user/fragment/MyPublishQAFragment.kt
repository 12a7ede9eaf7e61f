/*
 * Shows the questions the signed-in user has asked, paged 20 at a time with pull-to-refresh and
 * load-more. After wiring the empty view, background and RecyclerView, init requests page 1 before
 * attaching the listener. pageIndex is the cursor both gestures share: refresh sets it to 1,
 * load-more raises it, and a failed later page is rolled back. Page 1 results replace the
 * adapter's data; later pages are appended.
 */
package com.zenbenor.app.ui.user.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.PublishQAEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class MyPublishQAFragment :BaseFragment() {
    var myAdapter: MyAdapter? = null
    /**
     * 1-based page last requested; onFail keeps it at 1 or above.
     */
    var pageIndex:Int = 1
    var emptyView:EmptyView? = null
    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    override fun init() {
        // Null without an activity, in which case no empty view is set.
        emptyView = activity?.run { EmptyView(this) }
        myAdapter = MyAdapter()
        emptyView?.let { myAdapter?.setEmptyView(it) }
        activity?.run {
            val color = getColor(R.color.color_f9f9f9)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(color)
        }
        // requireView assumes init is called only once the view has been created.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        getPublishList()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The cursor moves before the request, so a failure has to undo it to keep the
                // next load-more on the same page.
                pageIndex ++
                getPublishList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getPublishList()
            }

        })
    }
    private fun getPublishList() {
        // Insertion order of the body keys is kept by the linked map.
        val map = linkedMapOf<String,Any>()
        map["AppUserId"] = UserDao.getUserId().toInt()
        map["PageIndex"] = pageIndex
        map["PageSize"] = 20
        // Asks the question-list endpoint for pageIndex with a fixed page size of 20.
        RetrofitClient.getInstance().invokePostBody(activity, "User/GetUserQuestionList", map as Map<String, Any>?).subscribe(object : RecObserver<BaseResponse<List<PublishQAEntity>?>>(activity, false, false) {
            override fun onSuccess(result: BaseResponse<List<PublishQAEntity>?>?) {
                // Refresh and load-more are both finished on every reply, and nothing is touched
                // after the view is destroyed.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // A null data field changes nothing. An empty first page clears the list and shows
                // the empty view.
                if (result?.data != null) {
                    if (pageIndex==1) {
                        myAdapter?.setNewInstance(result.data as MutableList<PublishQAEntity>)
                    } else {
                        myAdapter?.addData(result.data!!)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // For example, a failed page 2 returns the cursor to 1, while a failed page 1
                // stays at 1.
                if (pageIndex > 1) pageIndex--
                showCenterToast(msg)
            }

        })
    }

    /**
     * Binds one question row: title, follow and answer counts, and add time.
     */
    class MyAdapter : BaseQuickAdapter<PublishQAEntity, BaseViewHolder>(R.layout.item_publish_qa_layout) {
        override fun convert(holder: BaseViewHolder, item: PublishQAEntity) {
            holder.setText(R.id.tv_question, item.questionsTitle)
            // Each count is joined to its label with no space, so a count of 5 shows as "5关注".
            holder.setText(R.id.tv_follow_num, item.questionsFollowTimes.toString() + "关注")
            holder.setText(R.id.tv_answer_num, item.questionsAnswerTimes.toString() + "回答")
            holder.setText(R.id.tv_pubtime, item.addTime)
        }
    }
}
