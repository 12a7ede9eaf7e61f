/*
 * Shows a paged list of 3D cases loaded by POST requests, with pull-to-refresh, load-more, and a
 * tap on a row opening its mobile URL in DesignWebViewActivity. init builds the list and listeners
 * and starts the first load. getData sends the shared pageIndex and either replaces or appends the
 * results. The refresh listener sets pageIndex before each request, and a failed request rolls it
 * back.
 */
package com.zenbenor.app.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.utils.DeviceConfigInternal
import com.zenbenor.app.R
import com.zenbenor.app.entity.Case3DEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.TitleBarView

class Case3DActivity : BaseActivity() {

    /**
     * The 1-based page number sent with each request. Refresh resets it to 1, load-more increments
     * it, and a failed request on a later page decrements it.
     */
    var pageIndex=1

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()

        findViewById<TitleBarView>(R.id.title_bar).setTitle("3D案例")
        // The adapter is created before getData runs, so the response callback always has a list
        // to fill.
        caseAdapter = CaseAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = caseAdapter
        caseAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast holds because CaseAdapter only holds Case3DEntity items.
                val item = adapter.getItem(position) as Case3DEntity
               DesignWebViewActivity.start(this@Case3DActivity,item.mobileUrl)
            }

        })
        // The first load runs with pageIndex 1, so its result replaces the adapter's list.
        getData()

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex=1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so getData asks for the next page. For example,
                // after pages 1 and 2 are shown, load-more requests page 3.
                pageIndex++
                getData()
            }

        })
    }

    private fun getData(){
        // All filter fields are fixed at 0 and the page size at 20. Only pageIndex changes between
        // calls.
        val map=mutableMapOf<String,Any>()
        map["styleType"]=0
        map["houseType"]=0
        map["areaType"]=0
        map["CaseType"]=0
        map["pageIndex"]=pageIndex
        map["pageSize"]=20
        DesignRetrofitClient.getInstance().invokePostBody(DeviceConfigInternal.context, "api/CaseDesign/GetPagingCASE_3D_EffectModel", map)
            .subscribe(object : RecObserver<BaseResponse<List<Case3DEntity>>>(
                DeviceConfigInternal.context, false, false
            ) {
                override fun onSuccess(t: BaseResponse<List<Case3DEntity>>?) {
                    // Both finish calls run whatever gesture started the request, so whichever
                    // indicator is active stops.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // Page 1 means an initial load or refresh, so the list is replaced. Any later
                    // page is appended, and null data on a later page adds nothing.
                    if (pageIndex==1){
                        caseAdapter?.setNewInstance(t?.data as MutableList<Case3DEntity>?)
                    }else{
                        t?.data?.let {
                            caseAdapter?.addData(it)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // Undoes the load-more increment so the next load-more asks for the same page
                    // again. The check keeps pageIndex from going below 1.
                    if (pageIndex > 1) pageIndex--
                    showBottomToast(msg)
                }

            })

    }


    /**
     * Nullable until init assigns it. All uses go through safe calls.
     */
    var caseAdapter :CaseAdapter ?=null

    /**
     * The layout must hold the title_bar, recyclerView and refreshLayout views that are looked up
     * by id.
     */
    override fun setLayoutId() = R.layout.base_list_activity


    class CaseAdapter : BaseQuickAdapter<Case3DEntity, BaseViewHolder>(R.layout.item_case_3d_layout) {

        override fun convert(holder: BaseViewHolder, item: Case3DEntity) {
            // Loads the cover image with corner radius 3, then sets the case name and house type
            // for each row.
            loadImgRadius(context, holder.getView(R.id.iv_Image), item.coverPicture.getPicUrl(), 3)
            holder.setText(R.id.tv_name, item.caseName)
            holder.setText(R.id.tv_houseType, item.houseTypeName)
        }

    }

}
