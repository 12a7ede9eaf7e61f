/*
 * Shows one topic's discussion posts as a paged list with pull-to-refresh and load-more. init
 * reads the topic id and query type from the arguments and wires the adapter's click handlers. It
 * then loads the first page and attaches the refresh listener. Each fetch sends the current
 * pageIndex with a page size of 20, then either replaces or extends the adapter's data. The
 * fragment stays registered on the default EventBus from init until onDestroy, so newly posted
 * discussions can be prepended while it lives.
 */
package com.zenbenor.app.ui.circle.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TopicsDiscussEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.CommentDetailActivity
import com.zenbenor.app.ui.circle.adapter.TopicsDiscussAdapter
import com.zenbenor.app.ui.user.OtherUserInfoActivity
import com.zenbenor.app.widget.EmptyView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicsPageListFragment: BaseFragment(){
    var topicsId: Int = 0
    var type: Int = 0
    var emptyView: EmptyView? = null
    var myAdapter: TopicsDiscussAdapter? = null
    /**
     * Page number sent with each request: starts at 1, is reset to 1 by refresh, goes up by one on
     * load-more, and steps back when a later page fails.
     */
    var pageIndex = 1
    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }
    override fun init() {
        EventBus.getDefault().register(this)
        arguments?.let {
            topicsId = it.getInt("topicsId")
            type = it.getInt("type")
        }
        // Created only when the fragment is attached to an activity; if it is null, no empty view
        // is set on the adapter.
        emptyView = activity?.let { EmptyView(it) }
        myAdapter = TopicsDiscussAdapter()
        myAdapter?.addChildClickViewIds(R.id.iv_head,R.id.iv_like)
        myAdapter?.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.getItem(i) as TopicsDiscussEntity
            // Only head-image taps are acted on here, opening the user page of that post's author.
            if (view.id == R.id.iv_head) {
                activity?.let { OtherUserInfoActivity.start(it,item.appUserId) }
            }
        }
        myAdapter?.setOnItemClickListener{ baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.getItem(i) as TopicsDiscussEntity
            activity?.let { CommentDetailActivity.start(it,item.id,0) }
        }
        emptyView?.let { myAdapter?.setEmptyView(it) }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = myAdapter

        // The first page loads before the refresh listener is attached, using the starting
        // pageIndex of 1.
        getTopicsPageList()

        val smartRefresh = requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageIndex++
                    getTopicsPageList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    getTopicsPageList()
                }
            })

    }

    private fun getTopicsPageList(){
        val map: MutableMap<String,Any> = mutableMapOf()
        map["TopicsId"] = topicsId
        map["QuseryType"] = type
        map["AppUserId"] = UserDao.getUserId().toInt()
        map["PageIndex"] = pageIndex
        // Captured so onFail can tell whether pageIndex still refers to this request. For example,
        // a failed page-3 load drops pageIndex from 3 to 2, so the next load-more asks for page 3
        // again. A refresh started meanwhile has already set it to 1 and is left alone.
        val requestedPage = pageIndex
        map["PageSize"] = 20

        RetrofitClient.getInstance().invokePostBody(activity,"Social/GetTopicsDiscussPageList",map)
            .subscribe(object : RecObserver<BaseResponse<List<TopicsDiscussEntity>>>(activity,false,false){
                override fun onSuccess(data: BaseResponse<List<TopicsDiscussEntity>>?) {
                    // Both indicators are finished whichever gesture started the call; view is
                    // null once the fragment's view is gone, and the calls are then skipped.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    data?.data?.let {
                        // The branch reads the current pageIndex, so page 1 replaces the whole
                        // list and any later page is added after the rows already shown.
                        if(pageIndex == 1){
                            myAdapter?.setNewInstance(it as MutableList<TopicsDiscussEntity>)
                        }else{
                            myAdapter?.addData(it)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Page-1 failures never decrement, which keeps pageIndex from reaching 0.
                    if (requestedPage > 1 && pageIndex == requestedPage) {
                        pageIndex--
                    }
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addNewData(data: TopicsDiscussEntity) {
        // Only a fragment created with type 1 puts the posted discussion at the top, delivered on
        // the main thread; other types ignore the event.
        if (arguments?.getInt("type") == 1) {
            myAdapter?.addData(0,data)
        }
    }
}
