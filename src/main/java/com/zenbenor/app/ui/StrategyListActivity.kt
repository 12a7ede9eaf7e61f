/*
 * Shows a grid of category flags above a two-column staggered list of articles, loaded page by
 * page for the selected category. init wires everything up. It loads the flags once, and flag
 * taps, pull-to-refresh and load-more all lead into getStrategyList, which posts the current
 * pageIndex and newsType. Page 1 replaces the list and later pages append to it. listGeneration,
 * together with copies of the page and generation taken when each request is made, keeps late
 * replies from an older reset away from the list. A failed load-more rolls pageIndex back so the
 * same page is asked for again.
 */
package com.zenbenor.app.ui

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.NewContentBean
import com.zenbenor.app.entity.StrategyFlagListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.fragment.StrategyNewFragment
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.activity_strategy_list_layout.*

class StrategyListActivity : BaseActivity() {
    // Category id sent as NewsType; it stays 0 until a flag is tapped, so the first load asks for
    // type 0.
    private var newsType = 0
    var flagAdapter = FlagAdapter()
    // Next page to request, starting at 1; refresh and flag taps reset it, and load-more
    // increments it before the call.
    var pageIndex = 1
    // Advanced by every page-1 request, so replies to requests made before the list was reset can
    // be recognised and ignored.
    private var listGeneration = 0
    // Article list adapter; page-1 replies replace its data and later pages append to it.
    var listAdapter = StrategyNewFragment.MyAdapter()
    var emptyView: EmptyView? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_strategy_list_layout
    }

    override fun init() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.layout_background)
        immersionBar.init()

        flagAdapter = FlagAdapter()
        list_screen.layoutManager = GridLayoutManager(this, 3)
        list_screen.adapter = flagAdapter
        getFlagList()
        // Tapping a flag switches the category, highlights only that flag and reloads from page 1;
        // because that request advances listGeneration, replies still in flight for the old
        // category are dropped.
        flagAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as StrategyFlagListEntity
            newsType = item.id
            flagAdapter.setChecked(position)
            pageIndex = 1
            getStrategyList()
        }


        // The adapter shows this view in place of the list while it holds no items.
        emptyView = EmptyView(this@StrategyListActivity)
        emptyView?.let {
            listAdapter.setEmptyView(it)
        }
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; onFail undoes it if that page fails, so a
                // failure on page 3 sets it back to 2.
                pageIndex++
                getStrategyList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getStrategyList()
            }
        })
        // Opens the detail screen with the tapped item's newsId as the "id" extra.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    this@StrategyListActivity,
                    LearnDecorationDetailActivity().javaClass
                )
                    .putExtra("id", (adapter.data[position] as NewContentBean).newsId)
            )
        }

        // Two vertical columns, staggered so that cards of different heights pack together.
        list_data.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        list_data.adapter = listAdapter
        getStrategyList()
    }

    // Renders category flags, drawing the checked one with a filled highlight background and white
    // text and the others with a light background and highlight-coloured text.
    class FlagAdapter :
        BaseQuickAdapter<StrategyFlagListEntity, BaseViewHolder>(R.layout.item_strategy_flag_new_layout) {
        override fun convert(holder: BaseViewHolder, item: StrategyFlagListEntity) {
            val tvTitle = holder.setText(R.id.tv_filter_title, item.name)
                .getView<TextView>(R.id.tv_filter_title)
            if (item.isChecked) {
                tvTitle.background = context.getDrawable(R.drawable.shape_ff3ee5b1_r15)
                tvTitle.setTextColor(context.getColor(R.color.white))
            } else {
                tvTitle.background = context.getDrawable(R.drawable.shape_effbf7_r15)
                tvTitle.setTextColor(context.getColor(R.color.comment_highlight))
            }
        }

        /**
         * Marks only the given index as checked, clears all the others and redraws every row; an
         * index outside 0 until size clears them all.
         */
        fun setChecked(index: Int) {
            for (i in 0 until data.size) {
                data[i].isChecked = index == i
            }
            notifyDataSetChanged()
        }
    }

    // Binds an article card: title, cover image with radius argument 8, author avatar only when
    // authorImg is non-empty, author name or "-- --" when it is empty, like count, and two badges
    // shown only when isVip or isPayBond equals 1.
    class MyAdapter :
        BaseQuickAdapter<NewContentBean, BaseViewHolder>(R.layout.item_strategy_recommend_layout) {
        override fun convert(
            helper: BaseViewHolder,
            caseListBean: NewContentBean
        ) {
            val imageView = helper.getView<ImageView>(R.id.iv_Image)
            helper.setText(R.id.tv_content, caseListBean.newsTitle)
            loadImgRadius(
                context,
                imageView,
                caseListBean.coverImg.getPicUrl(),
                8
            )
            val userimageView = helper.getView<ImageView>(R.id.iv_user)
            if (!TextUtils.isEmpty(caseListBean.authorImg)) {
                loadCircleImg(context, userimageView, caseListBean.authorImg.getPicUrl())
            }
            if (TextUtils.isEmpty(caseListBean.author)) {
                helper.setText(R.id.tv_auther, "-- --")
            } else {
                helper.setText(R.id.tv_auther, caseListBean.author)
            }
            if (caseListBean.easyLike != 0) {
                helper.setText(R.id.tv_dianzan, caseListBean.easyLike.toString() + "")
            } else {
                helper.setText(R.id.tv_dianzan, caseListBean.easyLike.toString() + "")
            }
            helper.setVisible(R.id.iv_vip, caseListBean.isVip == 1)
            helper.setVisible(R.id.tv_ding, caseListBean.isPayBond == 1)
        }
    }

    // Fetches the category flags once with an empty body; a null or empty list leaves the flag
    // grid as it was, and a failure only shows a toast.
    private fun getFlagList() {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Zsnews/GetBaseDicNewsList",
            mapOf<String, Any>()
        )
            .subscribe(object : RecObserver<BaseResponse<List<StrategyFlagListEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<StrategyFlagListEntity>>?) {
                    if (!t?.data.isNullOrEmpty()) {
                        flagAdapter.setNewInstance(t?.data as MutableList<StrategyFlagListEntity>?)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    private fun getStrategyList() {
        // Only a page-1 request starts a new generation, so load-more pages share the generation
        // of the reset they extend.
        if (pageIndex == 1) listGeneration++
        val requestPage = pageIndex
        val requestGeneration = listGeneration
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Zsnews/GetZsnewsAppContentPageList", mapOf(
                "AppShowType" to 1,
                "PageIndex" to pageIndex,
                "PageSize" to 20,
                "NewsType" to newsType
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<NewContentBean>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<NewContentBean>>?) {
                    // Both spinners are stopped on every reply, whichever gesture started it.
                    smart_refresh?.finishLoadMore()
                    smart_refresh?.finishRefresh()
                    // A response with null data, or one from before the list was reset, leaves the
                    // current list untouched.
                    if (t?.data != null && requestGeneration == listGeneration) {
                        // Uses the requested page rather than the current pageIndex to choose
                        // between replacing and appending.
                        if (requestPage == 1) {
                            listAdapter.setNewInstance(t.data as MutableList<NewContentBean>?)
                        } else {
                            t.data?.let { listAdapter.addData(it) }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Rolls pageIndex back only for a failed load-more of the current generation.
                    // A page-2 failure sets it to 1, while a failure from before a reset leaves
                    // the new count alone.
                    if (requestGeneration == listGeneration && requestPage > 1) pageIndex = requestPage - 1
                    smart_refresh?.finishLoadMore()
                    smart_refresh?.finishRefresh()
                    showBottomToast(msg)
                }
            })
    }

}
