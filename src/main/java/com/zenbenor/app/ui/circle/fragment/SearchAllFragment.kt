/*
 * Shows a paged list of discussion topics that match a search key, fetched from the social search
 * endpoint. init sets up the adapter and its empty view, wires the RecyclerView, runs a first
 * search when a "content" argument is present, and hooks pull-to-refresh and load-more to the
 * shared pageIndex. Each fetch posts searchKey, the "type" argument and pageIndex with a page size
 * of 20. Page 1 replaces the list, and later pages are appended. A SearchEvent arriving through
 * EventBus restarts at page 1 with the new key; the subscription starts in init and ends in
 * onDestroy.
 */
package com.zenbenor.app.ui.circle.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TopicsDiscussEntity
import com.zenbenor.app.entity.TopicsSearchEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.SearchEvent
import com.zenbenor.app.ui.circle.activity.CommentDetailActivity
import com.zenbenor.app.ui.circle.adapter.TopicsDiscussAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchAllFragment : BaseFragment() {
    var cityId: Int = 0
    var topicsAdapter: TopicsDiscussAdapter? = null
    /**
     * This 1-based page number is shared by refresh, load-more, search events and the response
     * callbacks.
     */
    var pageIndex = 1

    var emptyView:EmptyView?=null
    var qaType :Int =0


    var searchKey=""
    override fun init() {
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.setEmptyImg(R.mipmap.empty_search)
        emptyView?.setEmptyText("很抱歉，我没有找到...")
        // The fragment is registered here and unregistered in onDestroy, so search only receives
        // SearchEvent between those two points.
        EventBus.getDefault().register(this)
        topicsAdapter = TopicsDiscussAdapter()
        topicsAdapter?.let { emptyView?.let { it1 -> topicsAdapter!!.setEmptyView(it1) } }
        requireView().findViewById<RecyclerView>(R.id.recyclerView_topics).layoutManager =
            LinearLayoutManager(activity as Context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_topics).adapter = topicsAdapter
        // Without a "content" argument nothing loads until the user refreshes or a SearchEvent
        // arrives.
        if (arguments?.getString("content")!=null){
            searchKey= arguments?.getString("content").toString()
            getDataList()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    getDataList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request is sent. If the request fails,
                    // onFail steps it back: asking for page 3 and failing leaves pageIndex at 2,
                    // so the next load-more asks for page 3 again.
                    pageIndex++
                    getDataList()
                }
            })

        topicsAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity =adapter.getItem(position) as TopicsDiscussEntity
                activity?.let { CommentDetailActivity.start(it, entity.id, 0) }
            }
        })

    }

    private fun getDataList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "Social/GetSearchSocialList", mapOf(
                "SearchTitle" to searchKey,
                "SerachType" to arguments?.getInt("type",0),
                "AppUserId" to UserDao.getUserId().toInt(),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<TopicsSearchEntity>>>(
            activity,
            false,
            false
        ) {

            // view is null once the fragment's view is gone, and the safe calls then skip stopping
            // the refresh indicators.
            override fun onFail(msg: String, code: Int) {
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                // The guard keeps pageIndex from dropping below 1, so a failed refresh or first
                // page leaves it at 1.
                if (pageIndex > 1) pageIndex--
                msg.showBottomToast()
            }

            override fun onSuccess(t: BaseResponse<List<TopicsSearchEntity>>?) {
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                t?.let {
                    if (it.data != null) {
                        // Page 1 comes from a refresh or a new search, so it replaces the adapter
                        // contents; any later page is appended. Only the topicDisList of the first
                        // element in data is shown.
                        if (pageIndex == 1) {
                            topicsAdapter?.setNewInstance(t.data!![0].topicDisList)
                        } else {
                            topicsAdapter?.addData(t.data!![0].topicDisList)
                        }
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Delivered on the main thread, so getDataList and the adapter updates it triggers start from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun search(search: SearchEvent) {
        searchKey=search.key
        // Resetting to page 1 makes the results for the new key replace the current list rather
        // than being appended to it.
        pageIndex = 1
        getDataList()
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_search_topics_all_layout
    }

}
