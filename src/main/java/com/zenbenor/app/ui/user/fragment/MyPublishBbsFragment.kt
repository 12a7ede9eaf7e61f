/*
 * Shows the signed-in user's own discussion posts as a paged list with pull-to-refresh and
 * load-more. init builds the empty view and adapter, attaches them to the RecyclerView, fetches
 * page 1, then hooks the refresh listener. pageIndex is the shared cursor: refresh resets it to 1,
 * load-more raises it before fetching, and a failed later page lowers it again. A response for
 * page 1 replaces the list; any later page is appended.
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
import com.zenbenor.app.entity.MyPublishTopicsEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class MyPublishBbsFragment :BaseFragment() {
    var myAdapter: MyAdapter? = null
    /**
     * 1-based number of the page last requested; never lowered below 1.
     */
    var pageIndex:Int = 1
    var emptyView:EmptyView? = null
    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    override fun init() {
        // Stays null when the fragment has no activity, and then the adapter gets no empty view.
        emptyView = activity?.run { EmptyView(this) }
        myAdapter = MyAdapter()
        emptyView?.let { myAdapter?.setEmptyView(it) }

        // requireView means init must run after the fragment's view exists.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        getPublishList()
        /*设置列表背景色*/
        activity?.run {
            val color = getColor(R.color.color_f9f9f9)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(color)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raising the page first makes the request ask for the next page. If page 3 fails,
                // onFail brings the cursor back to 2, so the next load-more asks for 3 again.
                pageIndex++
                getPublishList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getPublishList()
            }

        })
    }
    private fun getPublishList() {
        // A linked map keeps the body's keys in insertion order.
        val map = linkedMapOf<String,Any>()
        map["AppUserId"] = UserDao.getUserId().toInt()
        map["PageIndex"] = pageIndex
        map["PageSize"] = 20
        RetrofitClient.getInstance().invokePostBody(activity, "User/GetUserDiscussList", map as Map<String, Any>?).subscribe(object : RecObserver<BaseResponse<List<MyPublishTopicsEntity>?>>(activity, false, false) {
            override fun onSuccess(result: BaseResponse<List<MyPublishTopicsEntity>?>?) {
                // Both finish calls run whichever gesture started the request, and the view? guard
                // skips them once the fragment's view is gone.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // Null data leaves the list untouched. An empty page 1 replaces the list with
                // nothing, which lets the empty view show.
                if (result?.data != null) {
                    if (pageIndex == 1) {
                        // The response list is cast and handed to the adapter as its backing data.
                        myAdapter?.setNewInstance(result.data as MutableList<MyPublishTopicsEntity>)
                    } else {
                        myAdapter?.addData(result.data!!)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                if (pageIndex > 1) pageIndex--
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                showCenterToast(msg)
            }

        })
    }

    /**
     * Binds one post row; each counter is shown as its decimal string.
     */
    class MyAdapter : BaseQuickAdapter<MyPublishTopicsEntity, BaseViewHolder>(R.layout.item_my_publish_bbs_layout) {
        override fun convert(holder: BaseViewHolder, item: MyPublishTopicsEntity) {
            holder.setText(R.id.tv_bbs_content, item.discussContent)
            holder.setText(R.id.tv_bbs_name, item.topicsTitle)
            holder.setText(R.id.tv_pubtime, item.pubTime)
            holder.setText(R.id.tv_star_num, item.likeCount.toString())
            holder.setText(R.id.tv_colllec_num, item.collectionCount.toString())
            holder.setText(R.id.tv_read_num, item.commentCount.toString())
        }
    }
}
