/*
 * Shows a paged list of news items for the id passed in the fragment arguments, 20 per page, and
 * opens a detail screen when a row is tapped. init builds the adapter and empty view, binds the
 * RecyclerView, requests page 1 and wires the click and load-more listeners. getNewsList posts the
 * current pageIndex, and its callback either replaces or appends rows, or rolls the page back on
 * failure.
 */
package com.zenbenor.app.ui.user.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.NewListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.decorate.activity.NewsDetailActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.DecorateEmptyView

/**
 * description :我的新闻列表
 */
class MyNewsFragment : BaseFragment() {

    var newsAdapter: NewsAdapter? = null
    /**
     * Page that the next request asks for; it starts at 1 and is raised before each load-more
     * request.
     */
    var pageIndex = 1

    class NewsAdapter : BaseQuickAdapter<NewListEntity, BaseViewHolder>(R.layout.item_news_layout) {
        override fun convert(holder: BaseViewHolder, item: NewListEntity) {
            holder.apply {
                setText(R.id.tv_news_title, item.tgtitle)
                setText(R.id.tv_title, item.tgcontent)
                setText(R.id.tv_time, item.tgaddtime)
                setText(R.id.tv_look, item.times.toString())
            }
        }
    }

    var emptyView: DecorateEmptyView? = null
    override fun init() {
        newsAdapter = NewsAdapter()
        emptyView = activity?.let {
            arguments?.let { it2 ->
                DecorateEmptyView(
                    it, it2.getInt("examineState"), arguments?.getInt("examineSessions")!!
                )
            }
        }
        emptyView?.let { newsAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = newsAdapter
        getNewsList()
        // Tapping a row opens the detail screen with that row's tgid as the "id" extra.
        newsAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as NewListEntity
            startActivity(
                Intent(
                    activity, NewsDetailActivity().javaClass
                ).putExtra("id", item.tgid)
            )
        }
        // Only load-more is wired, so the list is never reloaded from page 1 after init.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            pageIndex++
            getNewsList()
        }
    }

    private fun getNewsList() {
        RetrofitClient.instance.invokePostBody(
            activity, "Zstg/GetZstgList", mapOf(
                "Gsid" to arguments?.getInt("id")?.toString(),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<NewListEntity>>>(activity, false, false) {
            override fun onSuccess(data: BaseResponse<List<NewListEntity>>?) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                data?.data?.let {
                    // An empty page leaves the adapter's rows as they are.
                    if (it.isNotEmpty()) {
                        // Page 1 replaces the whole list, and later pages are appended after the
                        // rows already shown.
                        if (pageIndex == 1) {
                            newsAdapter?.setNewInstance(it as MutableList<NewListEntity>?)
                        } else {
                            newsAdapter?.addData(it)
                        }
                    }
                }
            }

            override fun onFail(errorMsg: String, errorCode: Int) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // Undoes the increment from the load-more listener: a failed request for page 3
                // sets pageIndex back to 2, so the next load-more asks for page 3 again. Page 1 is
                // never lowered.
                if (pageIndex > 1) pageIndex--
                showCenterToast(errorMsg)
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_decorate_case_layout
    }

}
