/*
 * Shows a paged news list for the integer "id" fragment argument, fetching 20 items per page from
 * "Zstg/GetZstgList". init builds the adapter, wires the RecyclerView, requests page 1 and then
 * registers the click and load-more listeners. Each load-more increments pageIndex before calling
 * getNewsList. A successful non-empty page replaces the list when it is page 1 and is appended
 * otherwise. A failure rolls pageIndex back so the same page is asked for again. Tapping an item
 * opens NewsDetailActivity with the item's tgid as "id".
 */
package com.zenbenor.app.ui.decorate.fragmet

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.NewListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.decorate.activity.NewsDetailActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class NewsFragment : BaseFragment() {

    var newsAdapter: NewsAdapter? = null
    /**
     * One-based page number sent as PageIndex; raised before each load-more request and lowered
     * again when that request fails.
     */
    var pageIndex = 1
    var emptyView: EmptyView?=null
    override fun setLayoutId(): Int = R.layout.fragment_decorate_case_layout

    override fun init() {
        newsAdapter = NewsAdapter()
        // EmptyView needs a context, so it is built only while the fragment has an activity;
        // without one the adapter gets no empty view.
        emptyView= activity?.let { EmptyView(it) }
        emptyView?.let { newsAdapter?.setEmptyView(it) }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = newsAdapter
        // The first request runs with pageIndex 1, so its result replaces the adapter data instead
        // of being appended.
        getNewsList()
        newsAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes adapter.data directly, and the cast matches NewsAdapter's item
                // type.
                val toBean = adapter.data[position] as NewListEntity
                startActivity(
                        Intent(activity, NewsDetailActivity().javaClass).putExtra("id", toBean.tgid)
                )
            }

        })
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object :
                OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Raise the page before the request, e.g. from 1 to 2, so getNewsList asks for the
                // next page.
                pageIndex++
                getNewsList()
            }

        })
    }

    /**
     * Gsid is the "id" argument as a string, or null when the argument is absent; PageSize is
     * fixed at 20.
     */
    private fun getNewsList() {
        RetrofitClient.getInstance()
                .invokePostBody(activity, "Zstg/GetZstgList",
                        mapOf("Gsid" to arguments?.getInt("id")?.toString(), "PageIndex" to pageIndex, "PageSize" to 20)
                ).subscribe(object : RecObserver<BaseResponse<List<NewListEntity>>>(activity, false, false) {
                    override fun onSuccess(t: BaseResponse<List<NewListEntity>>?) {
                        // The load-more indicator is stopped on every success, even for an empty
                        // page; view is null-checked because the response can arrive after the
                        // view is gone.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        t?.data?.let {
                            // An empty page leaves the current list untouched.
                            if (it.isNotEmpty()) {
                                if (pageIndex == 1)
                                    newsAdapter?.setNewInstance(it as MutableList<NewListEntity>)
                                else newsAdapter?.addData(it)
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int) {
                        // Undo the increment, e.g. a failed page 3 returns pageIndex to 2, so the
                        // next load-more retries page 3; page 1 is never lowered.
                        if (pageIndex > 1) pageIndex--
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        showCenterToast(msg)
                    }

                })
    }

    /**
     * Fills item_news_layout with each entity's title, content, add time and times value as text.
     */
    class NewsAdapter : BaseQuickAdapter<NewListEntity, BaseViewHolder>(R.layout.item_news_layout) {

        override fun convert(holder: BaseViewHolder, item: NewListEntity) {
            holder.setText(R.id.tv_news_title, item.tgtitle)
            holder.setText(2131231741, item.tgcontent)
            holder.setText(R.id.tv_time, item.tgaddtime)
            holder.setText(R.id.tv_look, item.times.toString())
        }

    }
}
