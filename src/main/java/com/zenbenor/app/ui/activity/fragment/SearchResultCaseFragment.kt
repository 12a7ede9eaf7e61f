/*
 * Shows a two-column grid of cases matching a search text, fetched page by page from
 * "Social/GetSearchSocialList". init wires the empty view, adapter and refresh layout, reads the
 * first key from the "content" argument and requests page 1. Pull-to-refresh resets pageIndex to
 * 1, load-more increments it, and a SearchEvent posted on EventBus replaces searchKey and reloads
 * from page 1. getDataList sends pageIndex, and its success handler uses it to choose between
 * replacing and appending rows. The EventBus registration in init is paired with unregistering in
 * onDestroy.
 */
package com.zenbenor.app.ui.activity.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CaseListBeanNew
import com.zenbenor.app.entity.TopicsSearchEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.HomeCaseNewAdapter
import com.zenbenor.app.ui.circle.SearchEvent
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultCaseFragment() : BaseFragment() {

    /**
     * Stays null if no activity is attached when init runs; later uses go through ?. so no empty
     * view is set in that case.
     */
    var emptyView: EmptyView? = null
    var caseAdapter: HomeCaseNewAdapter? = null
    var searchKey: String = ""
    /**
     * 1-based page counter shared by the request, refresh, load-more, failure and event paths.
     */
    var pageIndex: Int = 1

    override fun init() {
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.setEmptyImg(R.mipmap.empty_search)
        emptyView?.setEmptyText("很抱歉，我没有找到...")
        // Needed for search() to receive SearchEvent; onDestroy removes the registration.
        EventBus.getDefault().register(this)
        caseAdapter = HomeCaseNewAdapter((activity as Context), false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager((activity as Context), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = caseAdapter
        emptyView?.let { caseAdapter?.setEmptyView(it) }
        // With no "content" argument, searchKey keeps its empty default.
        if (arguments?.getString("content") != null)
            searchKey = arguments?.getString("content").toString()
        // This first request runs before the refresh listeners are attached, with pageIndex at 1.
        getDataList()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)!!.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Example: after page 1, load-more asks for page 2; if that fails, onFail
                    // steps back to 1 so the next load-more asks for page 2 again.
                    pageIndex++
                    getDataList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex=1
                    getDataList()
                }

            })
        }


        caseAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The clicked item is cast to CaseListBeanNew, so the adapter's rows must be of
                // that type; its alid is passed to CaseActivity as "id".
                startActivity(
                    Intent(
                        activity,
                        CaseActivity().javaClass
                    ).putExtra("id", (adapter.data[i] as CaseListBeanNew).alid)
                )
            }
        })
    }


    /**
     * Posts the search title, this tab's "type" argument (0 if absent), the user id, pageIndex and
     * a fixed PageSize of 20; the reply arrives in the RecObserver callbacks below.
     */
    private fun getDataList() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this.activity,
                "Social/GetSearchSocialList", mapOf(
                    "SearchTitle" to searchKey,
                    "SerachType" to arguments?.getInt("type",0),
                    "AppUserId" to UserDao.getUserId().toInt(),
                    "PageIndex" to pageIndex,
                    "PageSize" to 20
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<TopicsSearchEntity>>>(
                this.activity as Context,
                false,
                false
            ) {
                override fun onFail(msg: String, code: Int) {
                    // Both the refresh and load-more indicators are stopped, whichever one started
                    // the request; view?. skips this once the fragment's view is gone.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    // Undoes the onLoadMore increment so a failed page is requested again;
                    // pageIndex never goes below 1 here.
                    if (pageIndex > 1) pageIndex--
                    showBottomToast(msg)
                }

                override fun onSuccess(data: BaseResponse<List<TopicsSearchEntity>>?) {
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    // A null list leaves the adapter unchanged; a non-null list must hold at least
                    // one element, since index 0 is read below.
                    if (data?.data != null) {
                        // Only the first result's realCaseList is shown. Page 1 replaces the
                        // adapter's list; load-more pages are added after it.
                        if (pageIndex == 1) {
                            caseAdapter?.setNewInstance(data.data[0].realCaseList)
                        } else {
                            caseAdapter?.addData(data.data[0].realCaseList)
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun search(search: SearchEvent) {
        // A new key restarts paging at 1, so onSuccess replaces the grid instead of appending to
        // the old results.
        searchKey = search.key
        pageIndex=1
        getDataList()
    }

    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }

}
