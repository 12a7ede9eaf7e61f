/*
 * Shows a paged, two-column staggered grid of content items and opens a detail screen when one is
 * tapped. init wires the empty view, the refresh and load-more listeners, the click handler and
 * the RecyclerView, then loads page 1. getStrategyList posts the current pageIndex, and its
 * callback replaces or extends the adapter's list. pageIndex is the state shared between the
 * listeners and that callback. It is raised before a load-more request and lowered again if the
 * request fails.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.NewContentBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView

class StrategyNewFragment : BaseFragment() {
    override fun setLayoutId(): Int = R.layout.common_list_fragment
    /**
     * Created with the fragment, so the adapter exists before init and keeps its list across later
     * calls to getStrategyList.
     */
    var listAdapter = MyAdapter()
    /**
     * 1-based page number that is sent as PageIndex. A value of 1 means the response replaces the
     * list, and any higher value means it is appended.
     */
    var pageIndex = 1
    var emptyView: EmptyView? = null
    override fun init() {
        // Built only when the fragment is attached to an activity. With no activity the adapter
        // gets no empty view.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.let {
            listAdapter.setEmptyView(it)
        }
        // A single SmartRefreshLayout drives both gestures. Pull-to-refresh resets to page 1,
        // while load-more advances the page before requesting it.
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getStrategyList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getStrategyList()
            }

        })
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as NewContentBean
            // Passes the tapped item's newsId as the "id" extra to the detail activity.
            startActivity(Intent(activity, LearnDecorationDetailActivity().javaClass)
                .putExtra("id", data.newsId))
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = listAdapter
        // Initial load with pageIndex still at 1, so the response fills the list rather than
        // appending to it.
        getStrategyList()
    }

    private fun getStrategyList() {
        // Requests AppShowType 1, the current page and 20 items per page.
        RetrofitClient.getInstance().invokePostBody(
            activity,
            "Zsnews/GetZsnewsAppContentPageList", mapOf(
                "AppShowType" to 1,
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<NewContentBean>>>(
            activity, false, false
        ) {
            override fun onSuccess(t: BaseResponse<List<NewContentBean>>?) {
                // Both finish calls run because the same callback serves refresh and load-more.
                // The safe-call on view skips them once the fragment's view is gone.
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                if (t?.data != null) {
                    // Page 1 replaces the whole list. For example, a load-more at pageIndex 2
                    // returning 20 items grows a 20-item list to 40. A null data field leaves the
                    // list untouched.
                    if (pageIndex == 1) {
                        listAdapter.setNewInstance(t.data as MutableList<NewContentBean>)
                    } else {
                        t.data?.let { listAdapter.addData(it) }
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                // Undoes the load-more increment, so a failed page 3 drops back to 2 and the next
                // load-more asks for page 3 again. Page 1 is never lowered.
                if (pageIndex > 1) pageIndex--
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                msg.showBottomToast()
            }
        })
    }

    class MyAdapter :
        BaseQuickAdapter<NewContentBean, BaseViewHolder>(R.layout.item_strategy_recommend_layout) {
        override fun convert(helper: BaseViewHolder, caseListBean: NewContentBean) {
            val iv_Image = helper.getView<ImageView>(R.id.iv_Image)
            helper.setText(R.id.tv_title, caseListBean.newsTitle)

            // Cover image with corners rounded by 8.
            loadImgRadius(context, iv_Image, caseListBean.coverImg .getPicUrl(), 8)
            val iv_face = helper.getView<ImageView>(R.id.iv_face)
            // When no author image is set, the view is cleared so a recycled row does not keep the
            // previous item's face.
            if (!TextUtils.isEmpty(caseListBean.authorImg)) {
                loadCircleImg(context, iv_face, caseListBean.authorImg .getPicUrl())
            } else {
                Glide.with(context).clear(iv_face)
            }
            if (TextUtils.isEmpty(caseListBean.author)) {
                // A fixed placeholder is shown when the author is null or empty.
                helper.setText(R.id.tv_auther, "-- --")
            } else {
                helper.setText(R.id.tv_auther, caseListBean.author)
            }
            helper.setText(R.id.tv_like_number, caseListBean.easyLike.toString() + "")
            // The badges appear only when the flags equal exactly 1. Any other value hides them.
            helper.setVisible(R.id.iv_vip, caseListBean.isVip == 1)
            helper.setVisible(R.id.iv_ensure_pay, caseListBean.isPayBond == 1)

        }

    }
}
