/*
 * Shows a paged list of followed questions for the user held in UserDao, fetched from the server
 * 20 at a time, and opens a question detail screen when a row is tapped. init builds the adapter
 * and empty view, wires the pull gestures, then loads page 1. Refresh and load-more both lead into
 * getCollectionCaseList, which sends the shared pageIndex. Its callback replaces the rows when
 * pageIndex is 1 and appends them otherwise.
 */
package com.zenbenor.app.ui.user.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.MyFollowTopicsEntity
import com.zenbenor.app.entity.QAListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.adapter.QAAdapter
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

//我关注的 问答
class MyFollowQAFragment : BaseFragment() {
    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    var myAdapter: QAAdapter? = null
    /**
     * Shared by the gesture listeners and the response callbacks, which use it to choose between
     * replacing and appending rows.
     */
    var pageIndex = 1 //第几页,默认第一页
    var emptyView: EmptyView? = null
    override fun init() {
        myAdapter = QAAdapter()

        // The empty view is created only while the fragment has an activity; otherwise the adapter
        // gets no empty view.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.let { myAdapter?.setEmptyView(it) }
        // requireView throws if the fragment's view does not exist yet, so init must run after the
        // view is created.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so going from page 2 asks for page 3.
                pageIndex++
                getCollectionCaseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess replace the whole list instead of appending to
                // it.
                pageIndex = 1
                getCollectionCaseList()
            }
        })

        myAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val data = adapter.getItem(i) as QAListEntity
                // If the fragment is detached, the activity is null and the tap does nothing.
                activity?.let { QuestionDetailActivity.start(it, data.id) }
            }
        })
        // Initial load, with pageIndex still 1.
        getCollectionCaseList()
    }

    private fun getCollectionCaseList() {
        // The body carries the user id as an Int, the current page and a fixed page size of 20.
        RetrofitClient.getInstance().invokePostBody(
            activity, "User/GetUserFollowQuestionList",
            mapOf(
                "AppUserId" to UserDao.userId.toInt(),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<QAListEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<QAListEntity>>?) {
                // Both indicators are stopped because either gesture may have started this
                // request; view is null once the fragment's view is gone, and then these calls are
                // skipped.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // A null response or null data leaves the rows as they are.
                t?.data?.let {
                    // After a refresh, 20 rows replace the list; loading page 2 then adds 20 more,
                    // giving 40.
                    if (pageIndex == 1) {
                        myAdapter?.setNewInstance(it as MutableList<QAListEntity>)
                    } else {
                        myAdapter?.addData(it)
                    }
                }
            }

            // The list is kept; the indicators stop, a failed later page is given back and the
            // message is shown.
            override fun onFail(msg: String, code: Int) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                if (pageIndex > 1) pageIndex--
                showCenterToast(msg)
            }
        })
    }

    class MyAdapter : BaseQuickAdapter<MyFollowTopicsEntity, BaseViewHolder>(R.layout.item_follow_topics) {
        override fun convert(holder: BaseViewHolder, item: MyFollowTopicsEntity) {
            loadImg(context, holder.getView<ImageView>(R.id.iv_img), item.topicsImg.getPicUrl())
            holder.setText(R.id.tv_title, item.topicsTitle)
        }
    }

}
