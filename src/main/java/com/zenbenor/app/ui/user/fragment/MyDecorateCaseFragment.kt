/*
 * Shows a two-column grid of cases for the id in the fragment arguments and opens the case screen
 * when an item is tapped. init wires the adapter, empty view, click handler and load-more
 * listener, then loads page 1. Load-more bumps the shared pageIndex, and getCaseList reads that
 * field both when sending and when the reply arrives. Page 1 replaces the grid and later pages
 * append, while a failure steps pageIndex back so the same page is asked for again.
 */
package com.zenbenor.app.ui.user.fragment

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.CaseListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.CaseListAdapter
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.DecorateEmptyView

class MyDecorateCaseFragment : BaseFragment() {
    var caseListAdapter: CaseListAdapter? = null
    var emptyView: DecorateEmptyView? = null
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.fragment_decorate_case_layout
    }

    override fun init() {
        caseListAdapter = CaseListAdapter(activity)
        // Built the same way as in the comment list: only when an activity and arguments exist,
        // with missing keys read as 0.
        emptyView = activity?.let { fragmentActivity -> arguments?.getInt("examineState")?.let { state -> DecorateEmptyView(fragmentActivity, state, arguments?.getInt("examineSessions")!!) } }
        emptyView?.let { caseListAdapter?.setEmptyView(it) }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = caseListAdapter

        getCaseList()

        caseListAdapter?.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as CaseListBean
            // Passes the tapped case's alid as the "id" extra for CaseActivity.
            startActivity(Intent(activity, CaseActivity().javaClass).putExtra("id", data.alid))
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                pageIndex++
                getCaseList()
            }
    }

    private fun getCaseList(){
        // Asks for 20 rows per page; pageIndex is read here and again in onSuccess, so another
        // load-more before the reply changes which branch runs.
        val params = mapOf("Gsid" to arguments?.getInt("id"), "PageIndex" to pageIndex, "PageSize" to 20)
        RetrofitClient.getInstance().invokePostBody(activity, "Zsal/GetTypeZsalList", params)
            .subscribe(object : RecObserver<BaseResponse<List<CaseListBean>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CaseListBean>>?) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // An empty or null page leaves the grid untouched and pageIndex stays
                    // advanced, so the next load-more skips on to the following page number.
                    if (t?.data != null && t.data.isNotEmpty()) {
                        if (pageIndex == 1) {
                            caseListAdapter?.setNewInstance(t.data as MutableList<CaseListBean>)
                        } else {
                            t.data.let { caseListAdapter?.addData(it) }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // Keeps pageIndex at 1 or above; a failed page 2 request drops it back to 1,
                    // so load-more asks for 2 again.
                    if (pageIndex > 1) pageIndex--
                    showCenterToast(msg)
                }

            })
    }
}
