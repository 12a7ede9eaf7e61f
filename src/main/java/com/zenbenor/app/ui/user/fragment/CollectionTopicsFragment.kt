/*
 * Shows the current user's collected topics as a paged vertical list with pull-to-refresh and
 * load-more. init builds the adapter and an empty view, attaches both to the RecyclerView,
 * requests the first page and installs listeners that set pageIndex before calling
 * getCollectionCaseList again. The response callback replaces the list when pageIndex is 1 and
 * appends otherwise, while onFail rolls back a load-more increment. Tapping a row opens
 * TopicsDetailActivity with that entity's id.
 */
package com.zenbenor.app.ui.user.fragment

import android.content.Intent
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
import com.zenbenor.app.entity.CollectionListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class CollectionTopicsFragment : BaseFragment() {
    var emptyView: EmptyView? = null
    /**
     * One-based page number sent as PageIndex; it is 1 after a refresh, so the next successful
     * response replaces the list instead of appending.
     */
    var pageIndex = 1
    var myAdapter: MyAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    override fun init() {
        myAdapter = MyAdapter()
        // The empty view exists only when the fragment is attached to an activity; otherwise it
        // stays null and the let below attaches nothing to the adapter.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.setEmptyImg(R.mipmap.empty_collect)
        emptyView?.setEmptyText("您还没有收藏呢，带我去看看吧")
        emptyView?.setActionText("进入话题讨论")
        // The empty view's action button opens MoreTopicsActivity, using the class of a freshly
        // constructed instance to build the Intent.
        emptyView?.setClickListener(object : EmptyView.ClickLisntener {
            override fun viewClick() {
                startActivity(Intent(activity, MoreTopicsActivity().javaClass))
            }

        })
        emptyView?.let { myAdapter?.setEmptyView(it) }
        // requireView throws if the fragment has no view yet, so init must run after the layout
        // has been inflated.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        getCollectionCaseList()
        activity?.let {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setBackgroundColor(it.getColor(R.color.color_f9f9f9))
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request so getCollectionCaseList asks for the next
                    // page; onFail decrements it again if that request fails.
                    pageIndex++
                    getCollectionCaseList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    getCollectionCaseList()
                }
            })
        // Position i indexes the adapter's current data, which is cast to CollectionListEntity,
        // and its id is passed to the detail screen.
        myAdapter?.setOnItemClickListener { adapter, view, i ->
            val entity = adapter.data.get(i) as CollectionListEntity
            activity?.let { TopicsDetailActivity.start(it, entity.id) }
        }
    }

    class MyAdapter :
        BaseQuickAdapter<CollectionListEntity, BaseViewHolder>(R.layout.item_moretopics_layout) {
        override fun convert(holder: BaseViewHolder, item: CollectionListEntity) {
            val imageView = holder.getView<ImageView>(R.id.image_topics)
            holder.setText(R.id.topics_name, item.title)
            // An empty or null answerContent still sets the text explicitly, so a recycled row
            // cannot keep the previous item's content.
            if (!TextUtils.isEmpty(item.answerContent)) {
                holder.setText(R.id.tv_content, item.answerContent)
            } else {
                holder.setText(R.id.tv_content, "")
            }
            // The tag is hidden only when isIsHot is exactly false; true or null leave it visible.
            holder.setGone(R.id.tv_recommend, item.isIsHot == false)
            holder.setText(R.id.tv_answer_num, "${item.commentCount}人正在参与讨论")
            loadImgRadius(context, imageView, getPicUrl(item.imgUrl), 5)
        }

    }

    /**
     * Posts to User/GetUserCollectionListNew for the current user with ColType 2 and a page size
     * of 20; pageIndex must already hold the page to fetch.
     */
    private fun getCollectionCaseList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "User/GetUserCollectionListNew", mapOf(
                "AppUserId" to UserDao.userId.toInt(),
                "ColType" to 2, "PageIndex" to pageIndex, "PageSize" to 20
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<CollectionListEntity>>>(
                activity, false, false
            ) {
                // Both the refresh and load-more indicators are finished, whichever one started
                // the call; the ?. chain skips this when the fragment's view is already gone.
                override fun onSuccess(t: BaseResponse<List<CollectionListEntity>>?) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore();
                    // A null data field leaves the list untouched. On page 1, for example a
                    // refresh after scrolling to page 3, setNewInstance swaps in just those items;
                    // later pages are appended.
                    if (t?.data != null) {
                        if (pageIndex == 1) {
                            myAdapter?.setNewInstance(t.data as MutableList<CollectionListEntity>)
                        } else {
                            myAdapter?.addData(t.data)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Undoes the load-more increment: if page 3 fails, pageIndex returns to 2, so
                    // the next load-more asks for page 3 again; page 1 is never lowered to 0.
                    if (pageIndex > 1) pageIndex--
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore();
                    showCenterToast(msg)
                }
            })
    }
}
