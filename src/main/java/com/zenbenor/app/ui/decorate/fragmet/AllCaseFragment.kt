/*
 * Lists cases in a two-column grid, fetched 20 at a time using the fragment arguments "type" and
 * "id". pageIndex is the shared state. Pull-to-refresh resets it to 1 and load-more advances it.
 * onSuccess uses it to choose between replacing and appending the adapter's data, and onFail steps
 * it back. Tapping a card opens CaseActivity with the case's alid as the "id" extra.
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.CaseListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.widget.EmptyView

class AllCaseFragment : BaseFragment() {

    var caseAdapter: CaseAdapter? = null
    /**
     * Page about to be requested, starting at 1; onSuccess reads it when the response arrives, so
     * page 1 means replace and any higher page means append.
     */
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    override fun init() {
        caseAdapter = CaseAdapter()
        // Without an attached activity this stays null and no empty view is set.
        var emptyView: EmptyView? = activity?.run { EmptyView(this) }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = caseAdapter
        // The first page is requested while pageIndex is still 1, so its response replaces the
        // list.
        getCaseList()
        emptyView?.let { caseAdapter?.setEmptyView(it) }

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the response replace the list rather than add to it.
                pageIndex = 1
                getCaseList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the call, for example from 2 to 3; onFail undoes this if page 3
                // fails.
                pageIndex += 1
                getCaseList()
            }
        })

        caseAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CaseListBean
            startActivity(Intent(activity, CaseActivity().javaClass).putExtra("id", bean.alid))
        }

    }

    private fun getCaseList() {
        RetrofitClient.getInstance().invokePostBody(activity, "Zsal/GetTypeZsalList", mapOf(
                "RouteUrl" to arguments?.getString("type"),
                "PageIndex" to pageIndex,
                "PageSize" to 20,
                "Gsid" to arguments?.getInt("id")))
                .subscribe(object : RecObserver<BaseResponse<List<CaseListBean>>>(activity, false, false) {
                    override fun onSuccess(t: BaseResponse<List<CaseListBean>>?) {
                        // Both indicators are closed whichever gesture started the request; once
                        // the fragment's view is gone, view is null and nothing is touched.
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                        // A null data field leaves the list unchanged, though the indicators above
                        // are already closed.
                        if (t?.data != null) {
                            if (pageIndex == 1) {
                                caseAdapter?.setNewInstance(t.data as MutableList<CaseListBean>)
                            } else {
                                caseAdapter?.addData(t.data)
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int) {
                        showCenterToast(msg)
                        // Rolls back the load-more step so the next attempt asks for the same
                        // page: a failed page 3 leaves pageIndex at 2, and the next load-more
                        // requests 3 again; a failed page 1 stays at 1.
                        if (pageIndex > 1) pageIndex -= 1
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    }
                })
    }

    class CaseAdapter :
            BaseQuickAdapter<CaseListBean, BaseViewHolder>(R.layout.item_company_case_layout) {
        override fun convert(holder: BaseViewHolder, item: CaseListBean) {
            loadImgRadius(context, holder.getView<ImageView>(R.id.iv_Image), getPicUrl(item.minpic), 8)
            holder.setText(R.id.tv_titleName, item.alname)
            // Joins hometypename, almj and altypename with "|", so values A, 90 and B show as
            // "A|90|B".
            holder.setText(R.id.tv_des, "${item.hometypename}${"|"}${item.almj}${"|"}${item.altypename}")

        }
    }

}
