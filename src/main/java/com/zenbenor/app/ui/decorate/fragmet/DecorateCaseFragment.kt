/*
 * Shows the cases for the item id in the fragment arguments as a two-column grid that loads 20
 * more at a time on load-more. init sets up the adapter, empty view and grid, then loads page 1.
 * Tapping a case opens CaseActivity with that case's alid. getCaseList sends pageIndex, and its
 * callbacks close the refresh layout's loading states and then replace or append the adapter data.
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.CaseListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.CaseListAdapter
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class DecorateCaseFragment : BaseFragment() {

    var caseListAdapter: CaseListAdapter? = null
    var emptyView: EmptyView? = null
    /**
     * One-based page number; load-more raises it and a failed load lowers it again.
     */
    var pageIndex: Int = 1


    override fun init() {

        caseListAdapter = CaseListAdapter(activity)

        emptyView = activity?.let { EmptyView(it) }

        emptyView?.let { caseListAdapter?.setEmptyView(it) }


        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(activity, 2)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = caseListAdapter

        getCaseList()

        // Passes the tapped item's alid to CaseActivity under the extra key id.
        caseListAdapter?.setOnItemClickListener { adapter, view, position ->


            startActivity(Intent(activity, CaseActivity()::class.java).apply {
                putExtra("id", (adapter.data[position] as CaseListBean).alid)
            })
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advance first so getCaseList asks for the next page; onFail steps back if it
                    // fails.
                    pageIndex++
                    getCaseList()
                }

            })
    }

    private fun getCaseList() {


        RetrofitClient.getInstance().invokePostBody(
            activity, "Zsal/GetTypeZsalList", mapOf(
                "Gsid" to arguments?.getInt("id"),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<CaseListBean>>>(
                activity,
                false, false
            ) {
                override fun onSuccess(response: BaseResponse<List<CaseListBean>>?) {

                    // Closes both the load-more and the refresh state, whichever one started the
                    // request.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()

                    if (response?.data != null) {
                        // An empty reply changes nothing, so a page past the end leaves the list
                        // as it is, and an empty first page keeps the empty view.
                        if (response.data.isNotEmpty()){
                            if (pageIndex == 1)
                                caseListAdapter?.setNewInstance(response.data as MutableList<CaseListBean>)
                            else
                                caseListAdapter?.addData(response.data)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Undo the load-more step so the same page is requested next time; e.g. a
                    // failure on page 4 resets pageIndex to 3.
                    if (pageIndex > 1) pageIndex--
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()

                    showCenterToast(msg)
                }
            })
    }


    override fun setLayoutId(): Int {
        return R.layout.fragment_decorate_case_layout
    }
}
