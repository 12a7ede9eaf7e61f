/*
 * Shows a paged, two-column staggered feed of recommendations for the selected city, with
 * pull-to-refresh and load-more. Refresh, a city change from EventBus and the first call in init
 * each reset to page 1. Load-more asks for the next page, and its results are added to the end of
 * the list. Each request records its page number and list generation. Replies that belong to a
 * list that has since been reset are dropped. Tapping a card opens a different screen depending on
 * the item's type.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.RecommendMultiEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.DailyRecommendActivity
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.adapter.RecommendMultiAdapter
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.ui.video.RecommendVideoListActivity
import com.zenbenor.app.utils.clickReport
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.startAdIntent
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.MMStaggeredGridLayoutManager
import com.zenbenor.app.widget.citypicker.model.City

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendFragment : BaseFragment() {

    /**
     * Page number of the most recent request; it starts at 1 and is sent with a page size of 20.
     */
    var pageIndex: Int = 1
    // Advanced by every page-1 request, so replies to requests made before the list was reset can
    // be recognised and ignored.
    private var listGeneration = 0
    var layoutManager: MMStaggeredGridLayoutManager? = null
    var adapter: RecommendMultiAdapter? = null
    var emptyView: EmptyView? = null
    var height = 0
    /**
     * Sent as CityId with each request; it stays 0 until a City event arrives.
     */
    var cityId = 0

    override fun init() {
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        layoutManager = MMStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout from moving items between columns to fill gaps.
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        emptyView = activity?.let { EmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        adapter = RecommendMultiAdapter(activity)
        if (emptyView != null && adapter != null)
            adapter!!.setEmptyView(emptyView as View)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // pageIndex is raised before the request, and onFail lowers it again if that
                    // page fails.
                    pageIndex++
                    getRecommendMulitiList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    getRecommendMulitiList()
                }

            })
        adapter?.setOnItemClickListener { ad, _, position ->
            val recomm = ad.data[position] as RecommendMultiEntity
            // A click is reported only when the item has an order code.
            if (!TextUtils.isEmpty(recomm.orderCode)) {
                activity?.let { it.clickReport(recomm.orderCode) }
            }
            // Type values 1 to 5 each open their own screen; any other type ignores the tap.
            when (recomm.getaType()) {
                1 -> {
                    startActivity(
                        Intent(
                            activity,
                            RecommendVideoListActivity::class.java
                        ).putExtra("videoId", recomm.id)
                    )
                }
                2 -> {
                    startActivity(
                        Intent(
                            activity,
                            CaseActivity::class.java
                        ).putExtra("id", recomm.id)
                    )
                }
                3 -> {
                    startActivity(Intent(activity, LearnDecorationDetailActivity::class.java).putExtra("id", recomm.id))
                }
                4 -> {
                    activity?.startAdIntent(
                        recomm.bannerLocation,
                        recomm.bannerAddr,
                        recomm.id,
                        recomm.code,
                        recomm.orderCode
                    )
                }
                5 -> startActivity(Intent(activity, DailyRecommendActivity::class.java))
            }
        }
        getRecommendMulitiList()
    }

    private fun getRecommendMulitiList() {
        // Example: page 3 is still loading when the user picks a city. That page-1 request raises
        // listGeneration from g to g+1, so when the page-3 reply arrives, its captured generation
        // g no longer matches.
        if (pageIndex == 1) listGeneration++
        val requestPage = pageIndex
        val requestGeneration = listGeneration
        RetrofitClient.getInstance().invokePostBody(
            activity, "App/GetNewRecommendListNew",
            mapOf("PageIndex" to pageIndex, "PageSize" to 20, "CityId" to cityId)
        ).subscribe(object : RecObserver<BaseResponse<List<RecommendMultiEntity>>>(
            activity,
            false,
            false
        ) {
            override fun onSuccess(t: BaseResponse<List<RecommendMultiEntity>>?) {
                // A stale reply returns here before it finishes the indicators or touches the
                // adapter.
                if (requestGeneration != listGeneration) return
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                // requestPage is used rather than pageIndex, because pageIndex may have changed
                // while this request was in flight.
                if (requestPage == 1)
                    adapter?.setNewInstance(t?.data as MutableList<RecommendMultiEntity>?)
                else
                    t?.let { it ->
                        it.data?.let { it1 -> adapter?.addData(it1) }
                    }
                // Load-more is turned back on after every successful reply.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
            }

            override fun onFail(msg: String, code: Int) {
                // Rolls back a failed later page so the next load-more asks for it again. For
                // example, if page 4 fails, pageIndex goes back to 3, and the next onLoadMore
                // raises it to 4 again. Stale failures leave pageIndex alone, because it now
                // belongs to the new list.
                if (requestGeneration == listGeneration && requestPage > 1) pageIndex = requestPage - 1
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                msg.showCenterToast()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_recommend_layout
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun choiceCity(city: City) {
        cityId = city.cityid
        pageIndex = 1
        getRecommendMulitiList()
    }

}
