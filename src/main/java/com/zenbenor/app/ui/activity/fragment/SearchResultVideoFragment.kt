/*
 * Shows video search results as a two-column grid, loaded 20 at a time from App/HomeSearchList
 * with TypeId 1. init creates the adapter and its empty view, opens VideoPlayActivity with the
 * tapped item's id, loads page 1 and wires refresh and load-more. The listeners and
 * getCollectionCaseList share pageIndex. The query is read from the "content" argument on every
 * request and nothing in this class changes it, so refresh and load-more always repeat the same
 * search.
 */
package com.zenbenor.app.ui.activity.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.RecommendEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

/**
 * 搜索结果
 */
class SearchResultVideoFragment : BaseFragment() {
    /**
     * 1-based page sent as PageIndex. Load-more raises it first and onFail lowers it again, so
     * going from page 2 to a failed page 3 leaves it at 2.
     */
    var pageIndex = 1

    var myAdapter: MyAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    var emptyView: EmptyView? = null
    override fun init() {
        myAdapter = MyAdapter()
        emptyView = activity?.let { EmptyView(it) }
        // Shown by the adapter whenever its list is empty.
        emptyView?.let { myAdapter?.setEmptyView(it) }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        myAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Finds the item by its position in the adapter's data and passes that item's id
                // on, or null if nothing is at that position.
                activity?.let { VideoPlayActivity.start(it, myAdapter?.data?.get(position)?.id) }
            }

        })

        // First load, with pageIndex 1, so its result replaces the list.
        getCollectionCaseList()

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getCollectionCaseList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the call because getCollectionCaseList reads pageIndex when it
                // builds the body.
                ++pageIndex
                getCollectionCaseList()
            }

        })

    }

    //获取搜索结果列表
    private fun getCollectionCaseList() {
        // Content is the "content" argument, read again on each call; TypeId is always 1 and
        // PageSize is 20.
        RetrofitClient.getInstance()
            .invokePostBody(
                activity, "App/HomeSearchList",
                mapOf(
                    "Content" to arguments?.getString("content"),
                    "TypeId" to 1,
                    "PageIndex" to pageIndex,
                    "PageSize" to 20
                )
            ).subscribe(object : RecObserver<BaseResponse<List<RecommendEntity>>?>(activity,false,false){
                override fun onSuccess(t: BaseResponse<List<RecommendEntity>>?) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    if(t?.data !=null) {
                        if (pageIndex == 1) {
                            // Page 1 replaces the adapter's list; any later page is appended by
                            // addData below.
                            myAdapter?.setNewInstance(t.data as MutableList<RecommendEntity>?)
                        } else {
                            myAdapter?.addData(t.data!!)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Only pages above 1 are rolled back, so a retried load-more asks for the same
                    // page again.
                    if (pageIndex > 1) {
                        --pageIndex
                    }
                    // Both indicators are finished because this one handler serves both refresh
                    // and load-more.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    showCenterToast(msg)
                }
            })
    }


    // 推荐列表Adapter
    class MyAdapter : BaseQuickAdapter<RecommendEntity, BaseViewHolder>(R.layout.item_videolist_layout) {
        override fun convert(helper: BaseViewHolder, item: RecommendEntity) {
            val options: RequestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.icon_rank_empty)
                .error(R.mipmap.icon_rank_empty)
            val mImgBack = helper.getView<ImageView>(R.id.iv_pic)
            helper.setText(R.id.tv_title, item.title)
            // Loads the cover image into iv_pic with corner radius 3.
            context.loadImgRadius(mImgBack, getPicUrl(item.imgUrl), 3)
        }
    }
}
