/*
 * Shows paged search results of one kind, topics or questions, chosen by the "type" argument (1 or
 * 2), and reloads them when the search key changes. init attaches the matching adapter, takes the
 * key from the "content" argument and wires pull-to-refresh and load-more to getDataList.
 * getDataList posts the key, type and pageIndex to the server. Page 1 replaces the adapter's list,
 * later pages are appended, and a failed load steps pageIndex back. A SearchEvent posted on
 * EventBus resets the key and page; the fragment registers in init and unregisters in onDestroy.
 */
package com.zenbenor.app.ui.circle.fragment

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.MoreTopicsListBean
import com.zenbenor.app.entity.QAListEntity
import com.zenbenor.app.entity.TopicsSearchEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.SearchEvent
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.circle.adapter.QAAdapter
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.widget.EmptyView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Both adapters are built for every fragment, but only the one matching "type" is attached and fed
 * by responses; any other type value attaches no adapter.
 */
class SearchFragment : BaseFragment() {

    var emptyView: EmptyView? = null
    var qaAdapter: QAAdapter? = null
    var topicsAdapter: TopicsAdapter? = null


    /**
     * Sent as SearchTitle; it stays empty on the first load when no "content" argument is given.
     */
    var searchKey: String = ""
    /**
     * One-based page number; load-more raises it before the request and onFail lowers it again, so
     * after a failure it names the last page that loaded.
     */
    var pageIndex: Int = 1

    override fun setLayoutId() = R.layout.common_list_fragment
    override fun init() {
        // Null when the fragment has no activity, and then neither adapter gets an empty view.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.setEmptyImg(R.mipmap.empty_search)
        emptyView?.setEmptyText("很抱歉，我没有找到...")

        EventBus.getDefault().register(this)
        qaAdapter = QAAdapter()
        topicsAdapter = TopicsAdapter()

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Type 1 shows topics and type 2 shows questions; onSuccess repeats the same test to route
        // each response.
        if (arguments?.getInt("type", 0) == 1) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.adapter = topicsAdapter
            if (emptyView != null && topicsAdapter != null) {
                topicsAdapter?.setEmptyView(emptyView!!)
            }
        } else if (arguments?.getInt("type", 0) == 2) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.adapter = qaAdapter
            if (emptyView != null && qaAdapter != null) {
                qaAdapter?.setEmptyView(emptyView!!)
            }
        }
        // The "content" argument supplies the search key before the first request.
        if (arguments?.getString("content") != null) {
            searchKey = arguments?.getString("content").toString()
            getDataList()
        }
        getDataList()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Asks for the next page; its response is appended to the list.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageIndex += 1
                    getDataList()
                }

                // Goes back to the first page so that the response replaces the list.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    getDataList()
                }
            })

        // A tapped item opens its detail screen by id; the cast matches the element type this
        // adapter holds.
        qaAdapter?.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as QAListEntity
            activity?.let { QuestionDetailActivity.start(it, entity.id) }
        }
        topicsAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as MoreTopicsListBean
            activity?.let {
                TopicsDetailActivity.start(it, bean.id)
            }
        }
    }

    /**
     * Posts the current key, type, user id and page, at 20 rows per page, and routes the reply to
     * the adapter that matches the type. onSuccess reads pageIndex when the reply arrives, not
     * when the request was sent.
     */
    private fun getDataList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "Social/GetSearchSocialList", mapOf(
                "SearchTitle" to searchKey,
                "SerachType" to arguments?.getInt("type", 0),
                "AppUserId" to UserDao.getUserId().toInt(),
                "PageIndex" to pageIndex,
                "PageSize" to 20

            )
        )
            .subscribe(object :
                RecObserver<BaseResponse<List<TopicsSearchEntity>>>(activity,
                    false,
                    false) {
                override fun onSuccess(t: BaseResponse<List<TopicsSearchEntity>>?) {
                    // Both indicators are stopped because the callback cannot tell whether a
                    // refresh or a load-more started the request.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        ?.finishLoadMore()
                    // Only the first element of the returned list is read; it carries both
                    // topicsList and questionsList, and the type picks one of them. Null data
                    // leaves the list unchanged.
                    t?.data?.also {
                        // Page 1 comes from a refresh or a new search, so it replaces the list;
                        // any later page is appended.
                        if (pageIndex == 1) {
                            if (arguments?.getInt("type", 0) == 1) {
                                topicsAdapter?.setNewInstance(it[0].topicsList)
                            } else if (arguments?.getInt("type", 0) == 2) {
                                qaAdapter?.setNewInstance(it[0].questionsList)
                            }
                        } else {
                            if (arguments?.getInt("type", 0) == 1) {
                                topicsAdapter?.addData(it[0].topicsList)
                            } else if (arguments?.getInt("type", 0) == 2) {
                                qaAdapter?.addData(it[0].questionsList)
                            }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        ?.finishLoadMore()
                    // Undoes the increment made in onLoadMore so the next load-more asks for the
                    // same page again. For example, a failed page 3 leaves pageIndex at 2, and the
                    // next scroll requests 3 again; page 1 stays at 1.
                    if (pageIndex > 1) pageIndex--
                    showBottomToast(msg)
                }


            })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in init, so the bus no longer holds this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread; a new key restarts paging at 1, so the reply replaces the current
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun search(search: SearchEvent) {
        searchKey = search.key
        pageIndex = 1
        getDataList()


    }

    /**
     * Binds one topic row: the title, the content or a blank, the hot badge, the participant-count
     * label and the logo image.
     */
    class TopicsAdapter() :
        BaseQuickAdapter<MoreTopicsListBean, BaseViewHolder>(R.layout.item_moretopics_layout) {
        override fun convert(holder: BaseViewHolder, item: MoreTopicsListBean) {
            var logo = holder.getView<ImageView>(R.id.logo)
            holder.setText(R.id.name, item.topicsTitle)
            // Null or empty content is set to a blank so a recycled row does not keep an earlier
            // item's text.
            if (!TextUtils.isEmpty(item.topicsContent)) {
                holder.setText(R.id.desc, item.topicsContent)
            } else {
                holder.setText(R.id.desc, "")

            }
            // The hot badge is hidden for topics that are not marked hot.
            holder.setGone(R.id.hot, !item.isHot)
            // Appends a fixed Chinese suffix to the discussion count.
            holder.setText(R.id.join, item.discussCount.toString() + "人正在参与讨论")
            loadImgRadius(context, logo, getPicUrl(item.topicsImg), 5)

        }
    }

    /**
     * Binds the same row layout as TopicsAdapter but never sets the hot badge, so the badge keeps
     * whatever state the layout gives it.
     */
    class MyAdapter() :
        BaseQuickAdapter<MoreTopicsListBean, BaseViewHolder>(R.layout.item_moretopics_layout) {
        override fun convert(holder: BaseViewHolder, item: MoreTopicsListBean) {
            var logo = holder.getView<ImageView>(R.id.logo)
            holder.setText(R.id.name, item.topicsTitle)
            if (!TextUtils.isEmpty(item.topicsContent)) {
                holder.setText(R.id.desc, item.topicsContent)
            } else {
                holder.setText(R.id.desc, "")

            }
            holder.setText(R.id.join, item.discussCount.toString() + "人正在参与讨论")
            loadImgRadius(context, logo, getPicUrl(item.topicsImg), 5)

        }
    }


}
