/*
 * Shows a two-column, paged grid of building sites for one company and step, fetched from
 * "Zsgs/GetBuildingPagedList" in pages of 20. The refresh layout's pull-to-refresh and load-more
 * callbacks set pageIndex and then call getSiteList. Its callback replaces the adapter data for
 * page 1 and appends it for later pages. The company id and step come from the "id" and "type"
 * intent extras that start puts in. Tapping a cell opens SiteDetailActivity for that site's id.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.SitesListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView

class AllSiteActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    /**
     * One-based page number shared by the refresh listener and getSiteList. It is changed before
     * each request and read again in the callback to choose between replacing and appending.
     */
    var pageIndex = 1
    var picAdapter: PicAdapter = PicAdapter()
    var emptyView: EmptyView? = null
    override fun init() {
        val immersionBar = ImmersionBar.with(this@AllSiteActivity)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()

        findViewById<TextView>(R.id.tv_title).text = "装修工地"

        emptyView = EmptyView(this@AllSiteActivity)
        picAdapter.setEmptyView(emptyView!!)

        val layoutManager = GridLayoutManager(this@AllSiteActivity, 2)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = picAdapter

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advance first so the request asks for the next page. onFail rolls it back, so a
                // failed load of page 3 returns to 2 and the next load-more asks for 3 again.
                pageIndex++
                getSiteList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the success callback replace the whole list rather than
                // append to it.
                pageIndex = 1
                getSiteList()
            }
        })

        picAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as SitesListEntity
            SiteDetailActivity.start(this@AllSiteActivity, bean.id)
        }
        getSiteList()
    }

    fun getSiteList() {
        // Posts the company id and step from the intent (0 when absent) with the current page.
        // Both the refresh and load-more indicators are stopped on every result, since either
        // gesture may have started this call.
        RetrofitClient.instance.invokePostBody(
            this@AllSiteActivity, "Zsgs/GetBuildingPagedList",
            mapOf(
                "GsId" to (intent.getIntExtra("id", 0)),
                "Step" to (intent.getIntExtra("type", 0)),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<SitesListEntity>>>(this@AllSiteActivity, false, false) {
            override fun onSuccess(t: BaseResponse<List<SitesListEntity>>?) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // A null data field leaves the list unchanged. Only an empty later page ends
                // load-more, so a short non-empty page still allows one more request.
                if (t?.data != null) {
                    if (pageIndex == 1) picAdapter.setNewInstance(t.data as MutableList<SitesListEntity>)
                    else {
                        if (t.data.isNullOrEmpty()) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
                        }
                        picAdapter.addData(t.data!!)
                    }
                }
            }
            override fun onFail(msg: String, code: Int) {
                if (pageIndex > 1) pageIndex--
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                showBottomToast(msg)
            }
        })
    }

    companion object {
        /**
         * type is nullable and defaults to 0. A null value stored in the extra reads back as 0
         * through getSiteList's getIntExtra.
         */
        fun start(context: Context, id: Int, type: Int? = 0) {
            val intent = Intent(context, AllSiteActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Binds each SitesListEntity to a grid cell, with name and house type as text and the
     * getPicUrl image loaded with a corner radius of 8.
     */
    class PicAdapter :
        BaseQuickAdapter<SitesListEntity, BaseViewHolder>(R.layout.item_company_pic_layout) {
        override fun convert(helper: BaseViewHolder, item: SitesListEntity) {
            val img = helper.getView<ImageView>(R.id.iv_Image)

            helper.setText(R.id.tv_name, item.name)
            helper.setText(R.id.tv_title, item.houseType)
            loadImgRadius(context, img, item.image.getPicUrl(), 8)
        }
    }
}
