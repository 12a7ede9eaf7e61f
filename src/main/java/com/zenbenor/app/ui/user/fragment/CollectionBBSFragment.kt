/*
 * Lists the user's collected posts in a RecyclerView with pull-to-refresh and load-more, and
 * getCollectionBBSList fetches one page per call. pageIndex is the state shared between the
 * refresh listener, which sets it, and the request, whose reply either replaces the list (page 1)
 * or appends to it. Row taps open the post or its author's profile. The like and collect icons in
 * each row send a toggle request through TopicsDiscussAdapter.
 */
package com.zenbenor.app.ui.user.fragment

import android.content.Intent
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
import com.zenbenor.app.ui.circle.activity.CommentDetailActivity
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity
import com.zenbenor.app.ui.user.OtherUserInfoActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

/**
 * 帖子 tab of my collections: the posts (topic discussions) the user collected, 20 a page, with
 * like and collect toggles on each row.
 */
class CollectionBBSFragment : BaseFragment() {
    var emptyView: EmptyView? = null
    /**
     * Page asked for last, starting at 1. Example: pages 1 and 2 are loaded, load-more asks for 3
     * and fails, pageIndex drops back to 2, and the next load-more asks for 3 again.
     */
    var pageIndex = 1
    var myAdapter: TopicsDiscussAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    override fun init() {
        myAdapter = TopicsDiscussAdapter()
        // EmptyView needs an Activity; when the fragment is not attached, emptyView stays null and
        // the adapter gets no empty view.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.setEmptyImg(R.mipmap.empty_collect)
        emptyView?.setEmptyText("您还没有收藏呢，带我去看看吧")
        emptyView?.setActionText("进入话题讨论")
        emptyView?.setClickListener(object : EmptyView.ClickLisntener {
            override fun viewClick() {
                startActivity(Intent(activity, MoreTopicsActivity().javaClass))
            }
        })
        // The adapter shows this view while its data list is empty, and its action leads to the
        // topics screen.
        emptyView?.let { myAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        getCollectionBBSList()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageIndex++
                    getCollectionBBSList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh restarts at page 1, so the reply replaces the whole list instead
                    // of being appended.
                    pageIndex = 1
                    getCollectionBBSList()
                }
            })
        myAdapter?.addChildClickViewIds(R.id.iv_head)
        // Only iv_head is registered as a child click view, so this listener fires just for the
        // avatar; a tap elsewhere on the row reaches the item listener, and the like and collect
        // icons have their own listeners.
        myAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as CollectionListEntity
            activity?.let { OtherUserInfoActivity.start(it, item.appUserId) }
        }
        myAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as CollectionListEntity
            activity?.let { CommentDetailActivity.start(it, item.id, 0) }
        }
    }

    /**
     * A nested class, not an inner one: it reaches no fragment state, and the toggle request uses
     * the adapter's own context and data.
     */
    class TopicsDiscussAdapter :
        BaseQuickAdapter<CollectionListEntity, BaseViewHolder>(R.layout.item_collection_bbs_layout) {
        override fun convert(holder: BaseViewHolder, item: CollectionListEntity) {
            // A missing head image is passed to getPicUrl as an empty string instead of null.
            loadCircleImg(context, holder.getView<ImageView>(R.id.iv_head), getPicUrl(item.appUserHeadImg ?: ""))
            holder.setText(R.id.tv_name, item.appUserName)
            holder.setText(R.id.tv_time, item.pubTime)
            // The answer content wins over the title; the title shows only when the answer is
            // null.
            holder.setText(R.id.tv_content, item.answerContent ?: item.title)
            holder.setText(R.id.tv_comment_count, item.commentCount.toString())
            holder.setText(R.id.tv_like_count, item.likeCount.toString())
            holder.setText(R.id.tv_collection_count, item.collectionCount.toString())
            // isLike and isCollection of 0 draw the plain icon; any other value draws the clicked
            // one.
            holder.setBackgroundResource(R.id.iv_like,
                if (item.isLike == 0) R.mipmap.icon_star else R.mipmap.icon_up_click)
            holder.setBackgroundResource(R.id.iv_collection,
                if (item.isCollection == 0) R.mipmap.icon_qa_colloec else R.mipmap.icon_collection_click)
            // Listeners are set again on every bind because views are recycled; they capture the
            // holder, not a position, so the position is read when the tap happens.
            holder.getView<ImageView>(R.id.iv_like).setOnClickListener { likeOrCollection(1, holder) }
            holder.getView<ImageView>(R.id.iv_collection).setOnClickListener { likeOrCollection(2, holder) }
        }

        /**
         * logType 1 toggles the like, 2 the collection; LikeOrCollectionObserver redraws the row.
         */
        private fun likeOrCollection(logType: Int, holder: BaseViewHolder) {
            // adapterPosition is negative (RecyclerView.NO_POSITION) while the row is being
            // removed or not yet laid out; the tap is then ignored rather than reading the wrong
            // item.
            val position = holder.adapterPosition
            if (position < 0) {
                return
            }
            // Sends the toggle for the row's item with the current user's id, showing a loading
            // dialog that cannot be cancelled.
            RetrofitClient.getInstance().invokePostBody(
                context, "Social/AddLikeCollection", mapOf(
                    "LogType" to logType,
                    "Id" to getItem(position).id,
                    "AppUserId" to UserDao.getUserId().toInt(),
                    "ColType" to 4
                )
            ).subscribe(LikeOrCollectionObserver(this, logType, position, holder, context, true, false))
        }
    }

    private fun getCollectionBBSList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "User/GetUserCollectionListNew", mapOf(
                "AppUserId" to UserDao.userId.toInt(),
                "ColType" to 3, "PageIndex" to pageIndex, "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<CollectionListEntity>>>(
            activity, false, false
        ) {
            override fun onSuccess(t: BaseResponse<List<CollectionListEntity>>?) {
                // Both finish calls run on every reply because one method serves both refresh and
                // load-more; once the fragment's view is gone, view is null and they are skipped.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                if (t?.data != null) {
                    // Page 1 replaces the list, so a refresh drops rows that are no longer
                    // collected; later pages are appended. A null data field changes nothing.
                    if (pageIndex == 1) {
                        myAdapter?.setNewInstance(t.data as MutableList<CollectionListEntity>)
                    } else {
                        myAdapter?.addData(t.data)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // Page 1 is never lowered, so a failed refresh asks for page 1 again next time.
                if (pageIndex > 1) pageIndex--
                showCenterToast(msg)
            }
        })
    }
}
