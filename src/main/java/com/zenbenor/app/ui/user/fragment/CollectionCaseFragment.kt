/*
 * Shows the signed-in user's collected cases in a two-column grid, loading 20 items per page from
 * "User/GetUserCollectionListNew" with ColType 1. init builds the adapter and empty view and
 * requests the first page. It then wires refresh and load-more gestures, which change pageIndex
 * before calling getCollectionCaseList. A successful response replaces the list when pageIndex is
 * 1 and appends otherwise. A failure rolls pageIndex back so the next load-more asks for the same
 * page again.
 */
package com.zenbenor.app.ui.user.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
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
import com.zenbenor.app.ui.activity.CaseListActivity
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.utils.DensityUtil
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.widget.EmptyView

/**
 * 我的收藏 ：案例
 */
class CollectionCaseFragment : BaseFragment() {
    /**
     * Created in init and null until then.
     */
    var myAdapter: MyAdapter? = null
    /**
     * One-based page number sent as PageIndex and shared by both gestures and both response
     * callbacks.
     */
    var pageIndex = 1
    var emptyView: EmptyView? = null
    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    override fun init() {
        myAdapter = MyAdapter()
        // Built only while the fragment is attached to an activity; otherwise the adapter gets no
        // empty view.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.emptyImg =R.mipmap.empty_collect
      emptyView?.emptyText =  "您还没有收藏呢，带我去看看吧"
        emptyView?.actionText ="浏览装修案例"
        emptyView?.clickListener=object :EmptyView.ClickLisntener{
            override fun viewClick() {
                // The empty state's action button opens the case list, passing 10 unchanged.
                activity?.let { CaseListActivity.start(it, 10) }
            }

        }
        // The adapter shows this view whenever its data list is empty.
        emptyView?.let { myAdapter?.setEmptyView(it) };
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Two columns; each card's width is also set by hand in MyAdapter.convert.
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.adapter = myAdapter

        // pageIndex is still 1 here, so this first result replaces the adapter data.
        getCollectionCaseList()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is incremented before the request: from page 2 this asks for page 3,
                // and onFail brings it back to 2.
                pageIndex++
                getCollectionCaseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess replace the list instead of appending to it.
                pageIndex = 1
                getCollectionCaseList()
            }

        })
        myAdapter?.setOnItemClickListener { adapter, view, position ->
            var item = adapter.data[position] as CollectionListEntity
            // Opens the case screen with the tapped item's id under the "id" extra.
            startActivity(Intent(activity,CaseActivity()::class.java).putExtra("id",item.id))
        }
    }

    /**
     * 获取我的收藏案例列表
     */
    private fun getCollectionCaseList() {
        // Request body: the user id from UserDao as an Int, collection type 1, the current page,
        // and a fixed page size of 20.
        val parameMap = mapOf(
                "AppUserId" to UserDao.getUserId().toInt(),
                "ColType" to 1,
                "PageIndex" to this.pageIndex,
                "PageSize" to 20,
        )
        RetrofitClient.getInstance().invokePostBody(activity, "User/GetUserCollectionListNew", parameMap)
                .subscribe(object : RecObserver<BaseResponse<List<CollectionListEntity>>>(activity, false, false) {
                    override fun onSuccess(response: BaseResponse<List<CollectionListEntity>>?) {
                        // Both indicators are finished on every response, so whichever gesture
                        // started the request stops spinning.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        // A null data field leaves the current list unchanged.
                        response?.data?.let {
                            // pageIndex is read when the response arrives, so it reflects the
                            // latest gesture.
                            if (pageIndex == 1) {
                                myAdapter?.setNewInstance(it as MutableList<CollectionListEntity>)
                            } else {
                                myAdapter?.addData(it)
                            }
                        }

                    }

                    override fun onFail(msg: String, code: Int) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        // Keeps pageIndex at 1 or above; a failed first page or refresh leaves it
                        // at 1.
                        if (pageIndex > 1) {
                            pageIndex--
                        }
                        msg.showCenterToast()
                    }

                })
    }

    class MyAdapter : BaseQuickAdapter<CollectionListEntity, BaseViewHolder>(R.layout.item_home_case_layout) {
        var width: Int = 0
        var deleteWidth: Int = 0
        override fun convert(helper: BaseViewHolder, item: CollectionListEntity) {
            // Both sizes are recomputed on every bind.
            deleteWidth = DensityUtil.dip2px(context, 12f)
            width = ScreenUtils.getScreenWidth()
            val margin = DensityUtil.dip2px(context, 4f)
            // Card width is half of the screen width minus 12dp. For example, a 1080px screen at
            // density 3 gives (1080 - 36) / 2 = 522px, with 4dp margins on the top, left and
            // bottom.
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams((width - deleteWidth) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, 0, margin);
            helper.getView<RelativeLayout>(R.id.main_layout).layoutParams = params
            var imageView = helper.getView<ImageView>(R.id.iv_Image)
            helper.setText(R.id.tv_name, item.title)
            loadImgRadius(context, imageView, getPicUrl(item.imgUrl), 3)
            var iv_header = helper.getView<ImageView>(R.id.iv_header)
            var des = "${item.houseType}|${item.areaType}|${item.roomType}"
            helper.setText(R.id.tv_des, des)
            if (!TextUtils.isEmpty(item.appUserHeadImg)) {
                iv_header?.let { item.appUserHeadImg?.let { it1 -> loadCircleImg(context, it, getPicUrl(it1)) } }
            } else {
                // Clearing the image stops a recycled row from keeping the previous item's avatar.
                Glide.with(context).clear(iv_header)
            }
            // Only the value 1 shows the badge; any other value hides it.
            if (item.isVip == 1) {
                helper.setVisible(R.id.iv_vip, true)
            } else {
                helper.setVisible(R.id.iv_vip, false)

            }
            if (item.isPayBond == 1) {
                helper.setVisible(R.id.iv_case_licensure, true)
            } else {
                helper.setVisible(R.id.iv_case_licensure, false)

            }
            // TextUtils.isEmpty is true for both null and "", so either case shows the
            // placeholder.
            if (TextUtils.isEmpty(item.appUserName)) {
                helper.setText(R.id.tv_auther, "-- --")
            } else {
                helper.setText(R.id.tv_auther, item.appUserName)
            }
            helper.setText(2131231808, item.likeCount.toString())


        }


    }
}
