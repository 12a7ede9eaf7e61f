/*
 * Shows a paged, pull-to-refresh list of group purchases for one type, read from the arguments set
 * by newInstance. init connects refresh and load-more to pageIndex, attaches the adapter and the
 * empty view, then loads page 1. getDataList posts type, page and page size 20. On success it
 * replaces the list on page 1 and appends on later pages. On failure it steps pageIndex back, and
 * onDestroy destroys the adapter.
 */
package com.zenbenor.app.ui.design

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.GroupPurchaseEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.design.adapter.GroupPurchaseAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class GroupPurchaseFragment : BaseFragment(){

    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    /**
     * The page number is 1-based. Load-more raises it before the request, and onFail lowers it
     * again, so a retry asks for the same page.
     */
    var pageIndex = 1
    var adapter: GroupPurchaseAdapter? = null
    var emptyView: EmptyView? = null


    companion object {
        fun newInstance(type: Int): GroupPurchaseFragment {
            val fragment = GroupPurchaseFragment()
            val args = Bundle()
            // getDataList reads this "type" back as GroupType. If arguments are null, it sends
            // null; if they lack the key, getInt yields 0.
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun init() {
        // The empty view exists only while an activity is attached; otherwise the adapter gets
        // none.
        emptyView = activity?.let { EmptyView(it) }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener( object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getDataList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: at page 2, load-more requests page 3. If that request fails, onFail
                // returns pageIndex to 2.
                pageIndex++
                getDataList()
            }
        })
        adapter = GroupPurchaseAdapter()
        if (emptyView != null) {
            adapter?.setEmptyView(emptyView!!)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        getDataList()
    }

    fun getDataList() {
        RetrofitClient
            .getInstance()
            .invokePostBody(
                activity,
                "CommunityGroup/GetGroupBuyingPageList",
                mapOf(
                    "GroupType" to  arguments?.getInt("type"),
                    "PageIndex" to pageIndex,
                    "PageSize" to 20
                )
            )
            .subscribe(object :
                RecObserver<BaseResponse<List<GroupPurchaseEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<GroupPurchaseEntity>>?) {
                    // Both indicators are finished whatever gesture started the request, so
                    // neither stays spinning. The view lookup yields null if the fragment's view
                    // is already gone.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    // A null or empty result clears the list on page 1 and leaves the current
                    // items in place on later pages.
                    if (t?.data != null && t.data.isNotEmpty()) {
                        if (pageIndex == 1) {
                            adapter?.setNewInstance(t.data as MutableList<GroupPurchaseEntity>?)
                            // start is called only when page 1 replaces the list, not when later
                            // pages are appended.
                            adapter?.start()
                        } else {
                            adapter?.addData(t.data)
                        }
                    } else if (pageIndex == 1) {
                        adapter?.setNewInstance(null)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // pageIndex is never lowered below 1, so a failed refresh leaves it at page 1.
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    msg.showCenterToast()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter's destroy runs when the fragment itself is destroyed, not when only its view
        // is.
        adapter?.let {
            it?.destroy()
        }
    }
}
