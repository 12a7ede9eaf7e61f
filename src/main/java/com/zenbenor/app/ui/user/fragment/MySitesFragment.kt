/*
 * Shows a two-column grid of sites for the id passed in the arguments, loaded 20 per page. Only a
 * load-more listener is set, so there is no pull-to-refresh. The empty view is built from the
 * examineState and examineSessions arguments. getNewsList posts the current pageIndex. Its
 * callback replaces the grid on page 1, appends on later pages and ignores empty pages. A failed
 * request steps pageIndex back. SitesAdapter binds each site's name, area, price and rounded
 * image.
 */
package com.zenbenor.app.ui.user.fragment

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.SitesListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.decorate.activity.SitesDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.DecorateEmptyView

class MySitesFragment:BaseFragment() {

    /**
     * Page number for the next request; raised by load-more and lowered on failure, never below 1.
     */
    var pageIndex: Int = 1
    var sitesAdapter: SitesAdapter? = null
    var emptyView: DecorateEmptyView? = null

    override fun setLayoutId(): Int = R.layout.fragment_decorate_case_layout

    override fun init() {
        sitesAdapter = SitesAdapter()
        emptyView =  activity?.let{
            // Bundle.getInt returns 0 for a missing key, so this runs whenever an arguments bundle
            // exists. Because that bundle is non-null inside this block, the !! on examineSessions
            // cannot throw here.
            arguments?.getInt("examineState")?.let { examineState ->
                DecorateEmptyView(
                    it,
                    examineState,
                    arguments?.getInt("examineSessions")!!
                )
            }
        }
        emptyView?.let { sitesAdapter?.setEmptyView(it) }
        // A span count of 2 lays the sites out in two columns.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =  GridLayoutManager(activity,2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = sitesAdapter
        getNewsList()
        sitesAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SitesListEntity
            startActivity(
                Intent(activity,
                    SitesDetailActivity().javaClass)
                    .putExtra("id", item.id)
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener{
            // Advanced before the request is sent; onFail undoes this step on error.
            override fun onLoadMore(it: RefreshLayout) {
                pageIndex++
                getNewsList()
            }
        })
    }

    class SitesAdapter : BaseQuickAdapter<SitesListEntity, BaseViewHolder>(R.layout.item_sites_layout) {
        override fun convert(holder: BaseViewHolder, item: SitesListEntity) {
            // Area and price are shown through toString, and the image URL goes through getPicUrl
            // with a corner radius of 3.
            val imageView = holder.getView<ImageView>(R.id.iv_Image)
            holder.setText(R.id.tv_name, item.name)
            holder.setText(R.id.tv_area, item.area.toString())
            holder.setText(R.id.tv_money, item.price.toString())
            loadImgRadius(context, imageView, getPicUrl(item.image),3)
        }
    }

    private fun getNewsList() {
        RetrofitClient.getInstance().invokePostBody(
            activity,
            "TBuilding/GetTBuildingList",
            mapOf(
                "Gsid" to arguments?.getInt("id")?.toString(),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<SitesListEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<SitesListEntity>>?) {
                    // Only the load-more spinner needs stopping, because no refresh listener is
                    // set.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.run {
                        finishLoadMore()
                    }
                    t?.data?.let {
                        // An empty page leaves the adapter unchanged. If the first page is empty,
                        // the adapter has no rows, so the empty view stays visible.
                        if (it.isNotEmpty()){
                            if (pageIndex == 1) {
                                sitesAdapter?.setNewInstance(it as MutableList<SitesListEntity>)
                            } else {
                                sitesAdapter?.addData(it)
                            }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Rolls back the advance made in onLoadMore; for example, a failed page 4
                    // leaves pageIndex at 3.
                    if (pageIndex > 1) pageIndex--
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.run {
                        finishLoadMore()
                    }
                    showCenterToast(msg)
                }
            })
    }
}
