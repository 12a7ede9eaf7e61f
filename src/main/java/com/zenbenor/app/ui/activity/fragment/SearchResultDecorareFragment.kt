/*
 * Shows search results as a two-column grid of cards, loaded 20 at a time from the
 * Social/GetSearchSocialList endpoint. init builds the adapter and empty view, takes the first key
 * from the "content" argument, loads page 1 and wires pull-to-refresh and load-more. The refresh
 * listener, the EventBus handler and getDataList all share pageIndex and searchKey, and
 * getDataList reads them when it builds each request. A SearchEvent swaps the key and reloads from
 * page 1. Tapping a card opens LearnDecorationDetailActivity with the item's newsId.
 */
package com.zenbenor.app.ui.activity.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.NewContentBean
import com.zenbenor.app.entity.TopicsSearchEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.circle.SearchEvent
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索结果
 */
class SearchResultDecorareFragment : BaseFragment() {
    /**
     * Holds the NewContentBean cards; getDataList replaces its list for page 1 and appends to it
     * for later pages.
     */
    var caseAdapter: MyAdapter? = null //案例的数据适配器
    /**
     * Sent as SearchTitle; set from the "content" argument in init and replaced by each
     * SearchEvent.
     */
    var searchKey = ""
    var emptyView: EmptyView? = null  //为空布局
    /**
     * 1-based page sent as PageIndex. Load-more raises it before the request and onFail lowers it
     * again, so a failed load-more retries the same page: at page 2, load-more sets 3, a failure
     * puts it back to 2.
     */
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    override fun init() {
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.setEmptyImg(R.mipmap.empty_search)
        emptyView?.setEmptyText("很抱歉，我没有找到...")
        // Registered here so search() can receive SearchEvent once init has run; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)

        caseAdapter = MyAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = caseAdapter
        // The adapter shows this view whenever its list is empty, for example when page 1 returns
        // no news.
        emptyView?.let { caseAdapter?.setEmptyView(it) }
        // Only a non-null "content" argument overrides the initial key.
        if (arguments?.getString("content") != null) {
            searchKey = arguments?.getString("content").toString()
        }
        // First load, with pageIndex still 1, so its result replaces the list.
        getDataList()

        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getDataList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the call because getDataList sends whatever pageIndex holds at
                // that moment.
                ++pageIndex
                getDataList()
            }

        })
        caseAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast holds because caseAdapter is a MyAdapter over NewContentBean.
                val item = adapter.data[position] as NewContentBean
                startActivity(Intent(activity,LearnDecorationDetailActivity()::class.java).putExtra("id",item.newsId))
            }

        })
    }

    //获取集合
    private fun getDataList() {
        // The body is built from the current searchKey and pageIndex, so callers set those first.
        // SerachType comes from the "type" argument, 0 when it is absent, and AppUserId is
        // UserDao.userId passed through toInt.
        RetrofitClient.getInstance()
            .invokePostBody(
                activity, "Social/GetSearchSocialList",
                mapOf(
                    "SearchTitle" to searchKey,
                    "SerachType" to arguments?.getInt("type", 0),
                    "AppUserId" to UserDao.userId.toInt(),
                    "PageIndex" to pageIndex,
                    "PageSize" to 20
                )
            ).subscribe(object : RecObserver<BaseResponse<List<TopicsSearchEntity>>?>(activity,false,false){
                override fun onSuccess(t: BaseResponse<List<TopicsSearchEntity>>?) {
                    // Both finish calls run whether the request came from refresh or load-more, so
                    // the header or footer indicator stops either way.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    if(t?.data != null) {
                        // Only the newsList of the first returned entry is shown. Page 1
                        // replaces whatever the adapter held before; later pages are added.
                        if (pageIndex == 1) {
                            caseAdapter?.setNewInstance(t.data[0].newsList)
                        } else {
                            caseAdapter?.addData(t.data[0].newsList)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    // Only load-more pages are rolled back; a failed page 1 stays at 1.
                    if (pageIndex > 1) {
                        --pageIndex
                    }
                    showBottomToast(msg)
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    //eventbus事件通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun search(search: SearchEvent) {
        searchKey = search.key
        // Resetting to 1 makes the response replace the old results instead of being appended to
        // them.
        pageIndex = 1
        getDataList()
    }

    // 推荐列表Adapter
    class MyAdapter : BaseQuickAdapter<NewContentBean, BaseViewHolder>(R.layout.item_strategy_recommend_layout) {
        /**
         * Binds one card: the title, a cover with corner radius 8 and likes shown as text. The
         * avatar loads only when authorImg is not empty, and an empty author shows "-- --". The
         * vip icon shows only when isVip is 1 and the bond label only when isPayBond is 1.
         */
        override fun convert(helper: BaseViewHolder, caseListBean: NewContentBean) {
            val icon = helper.getView<ImageView>(R.id.iv_Image)
            helper.setText(R.id.tv_title, caseListBean.newsTitle)
            context.loadImgRadius(icon, getPicUrl(caseListBean.coverImg), 8)

            val authorAvatar = helper.getView<ImageView>(R.id.iv_Avatar)
            if (!TextUtils.isEmpty(caseListBean.authorImg)) {
                context.loadCircleImg(authorAvatar, getPicUrl(caseListBean.authorImg))
            }
            if (TextUtils.isEmpty(caseListBean.author)) {
                helper.setText(R.id.tv_auther, "-- --")
            } else {
                helper.setText(R.id.tv_auther, caseListBean.author)
            }
            caseListBean.easyLike
            helper.setText(R.id.tv_like_count, caseListBean.easyLike.toString() + "")
            helper.setVisible(R.id.iv_vip, caseListBean.isVip == 1)
            helper.setVisible(R.id.tv_bond, caseListBean.isPayBond == 1)
        }
    }
}
