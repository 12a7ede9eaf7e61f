/*
 * Paged list of designers, fetched 20 per request from API/CaseDesigner/GetPagingDesignerList
 * through DesignRetrofitClient. Pull-to-refresh resets pageIndex to 1, and load more raises it.
 * The reply observer reads the same pageIndex to choose between replacing and appending, and a
 * failure steps back a page that was raised. Each row holds its own horizontal RecyclerView of
 * work thumbnails. Tapping a row opens DesignerDetailActivity for that designer.
 */
package com.zenbenor.app.ui.design

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.DesignerListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadHeadImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView

/**
 * 设计师列表：每位设计师带几张作品图，点击进入设计师主页。
 */
class DesignListActivity : BaseActivity() {

    /**
     * Page of the request in flight, counted from 1. Listeners and observer share it, so the reply
     * is matched to its page by reading this value when the reply arrives.
     */
    var pageIndex = 1
    /**
     * Created together with the activity, so it exists before init attaches it to the
     * RecyclerView.
     */
    val designerAdapter = DesignerAdapter()

    override fun setLayoutId(): Int = R.layout.base_list_activity

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        findViewById<TextView>(R.id.tv_title).text = "找设计师"
        designerAdapter.setEmptyView(EmptyView(this))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = designerAdapter
        // A row whose data is null ignores the tap.
        designerAdapter.setOnItemClickListener { _, _, position ->
            designerAdapter.data[position].data?.let { DesignerDetailActivity.start(this, it.id) }
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the reply replace the whole list instead of appending.
                pageIndex = 1
                getDesignerList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with pages 1 and 2 loaded, this requests page 3. If that request fails,
                // onFail brings it back to 2.
                pageIndex++
                getDesignerList()
            }
        })
        getDesignerList()
    }

    private fun getDesignerList() {
        DesignRetrofitClient.getInstance()
            .invokePostBody(this, "API/CaseDesigner/GetPagingDesignerList", mapOf("pageIndex" to pageIndex, "pageSize" to 20))
            .subscribe(object : RecObserver<BaseResponse<List<DesignerListEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<DesignerListEntity>>?) {
                    // Both finish calls run on every reply because one observer serves both
                    // refresh and load more, and either gesture may have started the request.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Null data changes neither the list nor pageIndex. Page 1 replaces the data,
                    // and any later page appends.
                    t?.data?.let {
                        if (pageIndex == 1) designerAdapter.setNewInstance(it.toMutableList())
                        else designerAdapter.addData(it)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Only a raised page is stepped back, so a failed refresh stays on page 1.
                    if (pageIndex > 1) pageIndex--
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Each row shows the designer's head image, name and info line. A missing designer gives an
     * empty head image path and empty fields. The info line joins the position and the experience
     * with " | ", so a row missing both reads " | ".
     */
    class DesignerAdapter : BaseQuickAdapter<DesignerListEntity, BaseViewHolder>(R.layout.item_designer_layout) {
        override fun convert(holder: BaseViewHolder, item: DesignerListEntity) {
            val designer = item.data
            loadHeadImg(context, holder.getView(R.id.iv_head), getPicUrl(designer?.headImage ?: ""))
            holder.setText(R.id.tv_name, designer?.name)
            holder.setText(R.id.tv_info, "${designer?.designPositionName ?: ""} | ${designer?.experience ?: ""}")
            val works = holder.getView<RecyclerView>(R.id.recyclerView)
            works.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A new layout manager and inner adapter are created on every bind. A null mainPic
            // becomes an empty string, so the number of thumbnails always equals the size of
            // designList.
            works.adapter = WorkAdapter((item.designList ?: listOf()).map { it.mainPic ?: "" }.toMutableList())
        }
    }

    /**
     * Thumbnails of one designer's works, resolved with getPicUrl and drawn with a corner radius
     * of 4.
     */
    class WorkAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_thumb_layout, data) {
        override fun convert(holder: BaseViewHolder, item: String) {
            loadImgRadius(context, holder.getView<ImageView>(R.id.iv_pic), getPicUrl(item), 4)
        }
    }
}
