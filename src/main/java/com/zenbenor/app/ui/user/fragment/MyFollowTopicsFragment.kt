/*
 * Shows a paged list of the topics followed by the user held in UserDao, 20 per server request,
 * and opens a topic detail screen when a row is tapped. init creates the nested MyAdapter,
 * attaches an empty view, wires pull-to-refresh and load-more, then requests page 1. Every request
 * goes through getCollectionCaseList, which sends the shared pageIndex. The response replaces the
 * rows for page 1 and is appended for later pages, and a failed later page moves pageIndex back by
 * one.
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
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

//我的 话题
class MyFollowTopicsFragment : BaseFragment() {
    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    var myAdapter: MyAdapter? = null
    /**
     * Read by the request and by both response callbacks; a value of 1 means the next result
     * replaces the list.
     */
    var pageIndex = 1 //第几页,默认第一页
    var emptyView: EmptyView? = null
    override fun init() {
        myAdapter = MyAdapter()

        // No empty view is set if the fragment has no activity when init runs.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.let { myAdapter?.setEmptyView(it) }
        // requireView throws unless the fragment's view already exists, so init depends on being
        // called after view creation.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances the page and requests it; the response is appended after the rows already
                // shown.
                pageIndex++
                getCollectionCaseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the next successful response replace all rows.
                pageIndex = 1
                getCollectionCaseList()
            }
        })

        myAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val data = adapter.getItem(i) as MyFollowTopicsEntity
                // Passes the tapped topic's id; a detached fragment has no activity, so nothing
                // opens.
                activity?.let { TopicsDetailActivity.start(it, data.id) }
            }
        })
        getCollectionCaseList()
    }

    private fun getCollectionCaseList() {
        // Posts the user id converted to Int, the current page and a page size of 20.
        RetrofitClient.getInstance().invokePostBody(
            activity, "User/GetUserFollowTopicsList",
            mapOf(
                "AppUserId" to UserDao.userId.toInt(),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<MyFollowTopicsEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<MyFollowTopicsEntity>>?) {
                // Both indicators are stopped whichever gesture started the request; the calls are
                // skipped when the fragment's view is gone.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // When the response or its data is null, the list stays as it was.
                t?.data?.let {
                    if (pageIndex == 1) {
                        myAdapter?.setNewInstance(it as MutableList<MyFollowTopicsEntity>)
                    } else {
                        myAdapter?.addData(it)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // Undoing the increment from onLoadMore lets the next load-more request the same
                // page again, so page 3 failing leaves pageIndex at 2; page 1 is never lowered.
                if (pageIndex > 1) pageIndex--
                showCenterToast(msg)
            }
        })
    }

    /**
     * Binds one topic row: the image URL built by getPicUrl from topicsImg goes into iv_img, and
     * topicsTitle goes into tv_title.
     */
    class MyAdapter : BaseQuickAdapter<MyFollowTopicsEntity, BaseViewHolder>(R.layout.item_follow_topics) {
        override fun convert(holder: BaseViewHolder, item: MyFollowTopicsEntity) {
            loadImg(context, holder.getView<ImageView>(R.id.iv_img), item.topicsImg.getPicUrl())
            holder.setText(R.id.tv_title, item.topicsTitle)
        }
    }

}
