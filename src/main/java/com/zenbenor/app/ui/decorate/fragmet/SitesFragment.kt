/*
 * Shows a two-column grid of sites for the integer "id" fragment argument, fetching 20 entries per
 * page from "TBuilding/GetTBuildingList". init builds the adapter, wires the grid, requests page 1
 * and then registers the click and load-more listeners. Each load-more increments pageIndex before
 * calling getNewsList. A successful non-empty page replaces the grid when it is page 1 and is
 * appended otherwise. A failure rolls pageIndex back so the page is retried. Tapping an entry
 * opens SitesDetailActivity with the entry's id as "id".
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.widget.EmptyView

class SitesFragment : BaseFragment() {

    var sitesAdapter: SitesAdapter? = null
    /**
     * One-based page number sent as PageIndex; raised before each load-more request and lowered
     * again if that request fails.
     */
    var pageIndex = 1
    var emptyView: EmptyView?=null

    override fun setLayoutId(): Int = R.layout.fragment_decorate_case_layout

    override fun init() {
        sitesAdapter = SitesAdapter()
        // EmptyView needs a context, so it exists only while an activity is attached; otherwise
        // the adapter shows nothing when empty.
        emptyView= activity?.let { EmptyView(it) }
        emptyView?.let { sitesAdapter?.setEmptyView(it) }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(activity,2)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = sitesAdapter
        // Runs with pageIndex 1, so the result replaces the adapter data.
        getNewsList()
        sitesAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes adapter.data, whose items SitesAdapter holds as
                // SitesListEntity.
                val toBean = adapter.data[position] as SitesListEntity
                startActivity(
                        Intent(activity, SitesDetailActivity().javaClass).putExtra("id", toBean.id)
                )
            }

        })
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object :
                OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Raise the page first, e.g. 1 to 2, so the request below fetches the next page.
                pageIndex++
                getNewsList()
            }

        })
    }

    /**
     * Gsid is the "id" argument turned into a string, or null when that argument is missing;
     * PageSize stays at 20 for every page.
     */
    private fun getNewsList() {
        RetrofitClient.getInstance()
                .invokePostBody(activity, "TBuilding/GetTBuildingList",
                        mapOf("Gsid" to arguments?.getInt("id")?.toString(), "PageIndex" to pageIndex, "PageSize" to 20)
                ).subscribe(object : RecObserver<BaseResponse<List<SitesListEntity>>>(activity, false, false) {
                    override fun onSuccess(t: BaseResponse<List<SitesListEntity>>?) {
                        // Stop the load-more indicator on every success; the view may already be
                        // gone, hence the null checks.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        t?.data?.let {
                            // An empty page neither clears nor extends the grid.
                            if (it.isNotEmpty()) {
                                // Page 1 replaces the data, and later pages append to it.
                                if (pageIndex == 1)
                                    sitesAdapter?.setNewInstance(it as MutableList<SitesListEntity>)
                                else sitesAdapter?.addData(it)
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int) {
                        // Undo the increment, e.g. a failed page 4 sets pageIndex back to 3, so
                        // the next load-more asks for page 4 again; page 1 stays at 1.
                        if (pageIndex > 1) pageIndex--
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        showCenterToast(msg)
                    }

                })
    }

    /**
     * Binds each entity's name, area, price and image into item_sites_layout.
     */
    class SitesAdapter : BaseQuickAdapter<SitesListEntity, BaseViewHolder>(R.layout.item_sites_layout) {

        override fun convert(holder: BaseViewHolder, item: SitesListEntity) {
            // Fetch the ImageView first, because it is handed to the image loader rather than set
            // through the holder.
            val ivImage = holder.getView<ImageView>(R.id.iv_Image)
            holder.setText(2131231741, item.name)
            holder.setText(2131231893, item.area.toString())
            holder.setText(R.id.tv_money, item.price.toString())
            // The image path goes through getPicUrl before loading, and loadImgRadius is called
            // with 3.
            loadImgRadius(
                    context,
                    ivImage,
                    getPicUrl(item.image),3
            )
        }

    }
}
