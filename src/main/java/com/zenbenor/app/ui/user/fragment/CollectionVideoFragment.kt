/*
 * Shows the current user's collected videos as a paged two-column grid with pull-to-refresh and
 * load-more. init attaches the adapter and a default empty view, requests the first page and
 * installs listeners that adjust pageIndex before calling getCollectionCaseList. A successful page
 * replaces the grid when pageIndex is 1 and is appended otherwise, while a failure rolls back a
 * load-more increment. MyAdapter sizes each thumbnail from hstype and fills in author details.
 * Tapping a cell opens VideoPlayActivity with that item's id.
 */
package com.zenbenor.app.ui.user.fragment

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CollectionListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.utils.DensityUtil
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class CollectionVideoFragment : BaseFragment() {
    var emptyView: EmptyView? = null
    var myAdapter: MyAdapter? = null
    /**
     * One-based page number sent as PageIndex; 1 means the next successful response replaces the
     * grid.
     */
    var pageIndex = 1
    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    override fun init() {
        myAdapter = MyAdapter()
        // The empty view is created only when an activity is attached, and it keeps its default
        // image and text because nothing is customised here.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.let { myAdapter?.setEmptyView(it) }
        // Two columns, so each cell's image height set in convert determines how tall that cell
        // is.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        getCollectionCaseList()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request so the next page is fetched; onFail
                    // decrements it if the call fails.
                    pageIndex++
                    getCollectionCaseList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the success callback replace the grid rather than
                    // append to it.
                    pageIndex = 1
                    getCollectionCaseList()
                }
            })
        myAdapter?.setOnItemClickListener { adapter, view, i ->
            activity?.let {
                // The id is read through nullable calls, so VideoPlayActivity.start can receive
                // null if the adapter or entry is missing.
                VideoPlayActivity.start(it, myAdapter?.data?.get(i)?.id)
            }
        }
    }

    class MyAdapter :
        BaseQuickAdapter<CollectionListEntity, BaseViewHolder>(R.layout.item_recommend_layout) {
        override fun convert(helper: BaseViewHolder, recommendEntity: CollectionListEntity) {
            var imageView: ImageView = helper.getView(R.id.iv_Image)
            // The thumbnail height comes from hstype: 1 gives 120dp, while 0, 2 and any other
            // value keep 200dp, each converted to pixels for the current density.
            var height = DensityUtil.dip2px(context, 200f)
            if (recommendEntity.hstype == 0) {
                // keeps the default height
            } else if (recommendEntity.hstype == 1) {
                height = DensityUtil.dip2px(context, 120f)
            } else if (recommendEntity.hstype == 2) {
                height = DensityUtil.dip2px(context, 200f)
            }
            helper.setBackgroundResource(R.id.image_flag, R.mipmap.icon_flag_video)
            // New LayoutParams are set on every bind, so a recycled cell always takes the height
            // of its current item.
            imageView.setLayoutParams(
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height
                )
            )
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            loadImgRadius(context, imageView, getPicUrl(recommendEntity.imgUrl), 3)
            val head: ImageView = helper.getView<ImageView>(R.id.iv_user_logo)
            if (!TextUtils.isEmpty(recommendEntity.appUserHeadImg)) {
                // The avatar is loaded only when a head image path exists; otherwise the view
                // keeps whatever it already shows.
                loadCircleImg(context, head, getPicUrl(recommendEntity.appUserHeadImg))
            }
            helper.setText(R.id.tv_text, recommendEntity.title)
            // A null or empty appUserName shows "-- --" as the author, while the name field below
            // falls back to an empty string.
            if (TextUtils.isEmpty(recommendEntity.appUserName)) {
                helper.setText(R.id.tv_auther, "-- --")
            } else {
                helper.setText(R.id.tv_auther, recommendEntity.appUserName)
            }
            helper.setText(R.id.name, "${recommendEntity.appUserName ?: ""}")
            // Passing false makes the video flag set above visible for every item.
            helper.setGone(R.id.image_flag, false)
        }

    }

    /**
     * Posts to User/GetUserCollectionListNew for the current user with ColType 1 and a page size
     * of 20; pageIndex must already hold the page to fetch.
     */
    private fun getCollectionCaseList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "User/GetUserCollectionListNew", mapOf(
                "AppUserId" to UserDao.userId.toInt(),
                "ColType" to 1, "PageIndex" to pageIndex, "PageSize" to 20
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<CollectionListEntity>>>(
                activity, false, false
            ) {
                override fun onSuccess(t: BaseResponse<List<CollectionListEntity>>?) {
                    // Both indicators are finished on every response; the ?. chain skips this when
                    // the fragment's view no longer exists.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore();
                    // A null data field leaves the grid unchanged. Page 1 replaces the contents
                    // through setNewInstance, and later pages add their items at the end.
                    if (t?.data != null) {
                        if (pageIndex == 1) {
                            myAdapter?.setNewInstance(t.data as MutableList<CollectionListEntity>)
                        } else {
                            myAdapter?.addData(t.data)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Rolls back the load-more increment: a failed page 4 returns pageIndex to 3,
                    // so the next load-more retries page 4, while page 1 stays at 1.
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore();
                    showCenterToast(msg)
                }
            })
    }
}
