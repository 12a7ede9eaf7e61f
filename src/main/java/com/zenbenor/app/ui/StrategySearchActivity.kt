/*
 * Shows articles matching the keyword passed in the typeName extra, in a two-column staggered list
 * loaded page by page. start puts the keyword into the intent. init shows the keyword in the
 * header, sets up refresh and load-more, and makes the first request. getStrategyList always sends
 * NewsType 0 with the keyword and reads pageIndex when the reply arrives, replacing the list on
 * page 1 and appending otherwise. A failed load-more steps pageIndex back by one.
 */
package com.zenbenor.app.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.NewContentBean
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
import kotlinx.android.synthetic.main.activity_strategy_search_layout.*

class StrategySearchActivity : BaseActivity() {
    // Next page to request; refresh resets it to 1, and load-more increments it before calling
    // getStrategyList.
    var pageIndex = 1
    var emptyView: EmptyView? = null
    var listAdapter = StrategyNewFragment.MyAdapter()

    companion object {
        // Launches the search screen with the keyword stored under "typeName", which both the
        // header and every request read back.
        fun start(context: Context, typeName: String) {
            val intent = Intent(context, StrategySearchActivity().javaClass)
            intent.putExtra("typeName", typeName)
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_strategy_search_layout
    }

    override fun init() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.init()

        // The adapter shows this view in place of the list while it holds no items.
        emptyView = EmptyView(this@StrategySearchActivity)
        emptyView?.let {
            listAdapter.setEmptyView(it)
        }
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getStrategyList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getStrategyList()
            }
        })

        // The header is set only when the extra is present, with fixed label text before the
        // keyword.
        if (intent != null && intent.getStringExtra("typeName") != null) {
            tv_keyword.text = "关键词：" + intent.getStringExtra("typeName")
        }
        // Opens the detail screen with the tapped item's newsId as the "id" extra.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    this@StrategySearchActivity,
                    LearnDecorationDetailActivity().javaClass
                )
                    .putExtra("id", (adapter.data.get(position) as NewContentBean).newsId)
            )
        }

        // Two vertical columns, staggered so that cards of different heights pack together.
        list_data.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        list_data.adapter = listAdapter
        getStrategyList()
    }

    // Binds the same card fields as StrategyListActivity.MyAdapter: title, rounded cover, optional
    // avatar, author or "-- --", like count and the two badges shown only when the flag equals 1.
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

    // Posts the current page with page size 20 and the keyword, which is read again from the
    // intent on each call.
    private fun getStrategyList() {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Zsnews/GetZsnewsAppContentPageList", mapOf(
                "AppShowType" to 1,
                "PageIndex" to pageIndex,
                "PageSize" to 20,
                "NewsType" to 0,
                "KeyWord" to intent.getStringExtra("typeName")
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<NewContentBean>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<NewContentBean>>?) {
                    smart_refresh?.finishLoadMore()
                    smart_refresh?.finishRefresh()
                    if (t?.data != null) {
                        // Reads pageIndex when the reply arrives, so the choice follows whatever
                        // value it holds then. Page 1, as after a refresh, replaces the data, and
                        // any later page appends.
                        if (pageIndex == 1) {
                            listAdapter.setNewInstance(t.data as MutableList<NewContentBean>?)
                        } else {
                            t.data?.let { listAdapter.addData(it) }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // A failed load-more steps back one page so the next swipe asks for it again;
                    // page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--
                    smart_refresh?.finishLoadMore()
                    smart_refresh?.finishRefresh()
                    showBottomToast(msg)
                }
            })
    }

}
