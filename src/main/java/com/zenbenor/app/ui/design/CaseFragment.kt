/*
 * Shows one designer's design cases as a paged list with pull-to-refresh and load-more.
 * newInstance puts the designer id and case type into the arguments, and init reads them. init
 * then builds the adapter from the type, wires the refresh listener and requests page 1.
 * getCaseList sends the shared pageIndex with each request. On success, page 1 replaces the list
 * and later pages are appended; on failure, pageIndex is rolled back.
 */
package com.zenbenor.app.ui.design

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.FuXianCase
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.design.adapter.CaseAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView

class CaseFragment : BaseFragment() {
    var caseListAdapter: CaseAdapter? = null
    var emptyView: EmptyView? = null
    /**
     * One-based page counter shared by the listeners and the response callbacks; it is changed
     * before each request is sent.
     */
    var pageIndex = 1
    override fun init() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        // Without arguments the adapter stays null, and every later adapter call is skipped.
        caseListAdapter = arguments?.let {
            CaseAdapter(it.getInt("type"))
        }
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.let {
            caseListAdapter?.setEmptyView(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = caseListAdapter
        caseListAdapter?.setOnItemClickListener { adapter, view, position ->
            val fxc = adapter.getItem(position) as FuXianCase
            activity?.let {
                RoomCaseDetailActivity.start(it, fxc.id)
            }
        }
        // Replaces the empty view set above with a new one, and throws NullPointerException when
        // the fragment has no activity.
        caseListAdapter?.setEmptyView(activity?.let { EmptyView(it) } ?: throw NullPointerException())
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh always starts again from page 1, so onSuccess replaces the list instead
                // of appending.
                pageIndex = 1
                getCaseList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves to the next page before the request; onFail undoes this.
                pageIndex++
                getCaseList()
            }

        })
        getCaseList()
    }

    private fun getCaseList() {
        // Every filter is sent as 0, CaseType falls back to 1 when the type is missing, and each
        // page holds 20 cases.
        DesignRetrofitClient.getInstance().invokePostBody(
            activity,"api/CaseDesign/GetPagingDesignerCaseModels",
            mapOf(
                "houseType" to 0,
                "styleType" to 0,
                "areaType" to 0,
                "price" to 0,
                "CaseType" to arguments?.getInt("type",1),
                "pageIndex" to pageIndex,
                "pageSize" to 20,
                "DesignerId" to arguments?.getInt("designerId"),
            )
        ).subscribe(object : RecObserver<BaseResponse<List<FuXianCase>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<FuXianCase>>?) {
                // The same callback serves both gestures, so both animations are finished.
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                t?.data?.let {
                    if (pageIndex == 1) {
                        // For example, after pages 1–3 are loaded, a refresh drops those 60 items
                        // and shows only the new page 1.
                        caseListAdapter?.setNewInstance(it as MutableList<FuXianCase>)
                    } else {
                        caseListAdapter?.addData(it)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                // If loading page 3 fails, pageIndex goes back to 2, so the next load-more asks
                // for page 3 again.
                if (pageIndex > 1) pageIndex--
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                msg.showBottomToast()
            }

        })
    }

    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    companion object {
        /**
         * Pass the designer id and case type here, since init and getCaseList read them only from
         * the arguments.
         */
        fun newInstance(designerId: Int,type:Int) = CaseFragment().apply {
            arguments = Bundle().apply {
                putInt("designerId", designerId)
                putInt("type", type)
            }
        }
    }
}
