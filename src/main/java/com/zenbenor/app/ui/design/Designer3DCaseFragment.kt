/*
 * Shows a paged list of 3D design cases for one designer, with pull-to-refresh and load-more. init
 * sets up the list, its empty view, item clicks and the refresh listener, then loads page 1. Every
 * load goes through getCaseList, which reads the shared pageIndex field. A refresh resets
 * pageIndex to 1 and replaces the list, while load-more raises it and appends the results. A
 * failed load-more undoes its increment so the next attempt asks for the same page again.
 */
package com.zenbenor.app.ui.design

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.Case3DEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.DesignWebViewActivity
import com.zenbenor.app.ui.design.adapter.CaseDesigner3DAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_list_fragment.view.*

class Designer3DCaseFragment : BaseFragment() {
    // Page sent with the next request and checked again when the response arrives. At 1 the
    // response replaces the adapter contents; above 1 it is appended.
    var pageIndex = 1
    var caseListAdapter: CaseDesigner3DAdapter? = null
    var emptyView: EmptyView? = null

    companion object {
        /**
         * Stores the designer id under "designerId", the key getCaseList reads back; a fragment
         * built without it sends 0.
         */
        fun newInstance(
            designerId: Int
        ): Designer3DCaseFragment {
            val fragment = Designer3DCaseFragment()
            val bundle = Bundle()
            bundle.putInt("designerId", designerId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayoutId(): Int = R.layout.common_list_fragment

    override fun init() {
        // view!! requires init to run after the fragment's view exists, otherwise it throws.
        view!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        caseListAdapter = CaseDesigner3DAdapter()
        view!!.recyclerView.adapter = caseListAdapter

        // Null while the fragment has no activity, in which case no empty view is attached.
        emptyView = activity?.let { EmptyView(it) }

        if (null != emptyView)
            caseListAdapter?.setEmptyView(emptyView as View)


        // Opens the tapped case's mobileUrl in DesignWebViewActivity.
        caseListAdapter?.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as Case3DEntity
            activity?.let { DesignWebViewActivity.start(it, data.mobileUrl) }
        }

        view!!.smart_refresh.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request is sent; onFail lowers it again if this page fails.
                pageIndex++
                getCaseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getCaseList()
            }
        })

        // First load, with pageIndex still at 1.
        getCaseList()
    }

    private fun getCaseList() {
        DesignRetrofitClient
            .getInstance()
            .invokePostBody(
                activity,
                "api/CaseDesign/GetPagingCASE_3D_EffectModel",
                params = mapOf(
                    "houseType" to 0,
                    "styleType" to 0,
                    "areaType" to 0,
                    "price" to 0,
                    "antistop" to "",
                    "DesignerId" to arguments?.getInt("designerId", 0),
                    "pageIndex" to pageIndex,
                    "pageSize" to 20
                )
            ).subscribe(object :
                RecObserver<BaseResponse<List<Case3DEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<Case3DEntity>>?) {
                    // Both finish calls run on every response, so the header or footer stops
                    // spinning whichever gesture started the request.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    // A null data field leaves the current list untouched.
                    t?.data?.let {
                        if (pageIndex == 1) {
                            caseListAdapter?.setNewInstance(it as MutableList<Case3DEntity>?)
                        } else
                            caseListAdapter?.addData(it)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Undoes the load-more increment: if page 3 fails, pageIndex returns to 2, and
                    // the next load-more requests page 3 again. Refresh failures keep it at 1.
                    if (pageIndex > 1) pageIndex--
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    showBottomToast(msg)
                }
            })
    }
}
