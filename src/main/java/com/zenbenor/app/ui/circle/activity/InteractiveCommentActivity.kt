/*
 * Shows the current user's comment notifications as a paged list, and opens the related post or
 * question when a row or its comment view is tapped. init builds the adapter and attaches
 * pull-to-refresh and load-more to getSystemList. getSystemList sends the shared pageIndex with a
 * fixed page size of 20. A response for page 1 replaces the adapter's data and a response for any
 * later page is appended, while a failed later page moves pageIndex back by one. SystemAdapter
 * joins each entity's cType and rType codes into one action label.
 */
package com.zenbenor.app.ui.circle.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.InteractionCommentEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.base_list_activity.*

/**
 * 互动-评论
 **/
class InteractiveCommentActivity : BaseActivity() {

    var myAdapter: SystemAdapter? = null;
    // The 1-based page sent to the server: refresh sets it to 1, load-more raises it, and
    // onSuccess also reads it to choose between replacing and appending.
    var pageIndex = 1
    var emptyView: EmptyView? = null
    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        // The adapter shows this view whenever its data is empty.
        emptyView = EmptyView(this)
        emptyView?.setEmptyImg(R.mipmap.icon_no_notify)
        refreshLayout.setBackgroundResource(R.color.colorf8f8f8)
        title_bar.setTitle("互动评论")
        myAdapter = SystemAdapter()
        myAdapter?.setEmptyView(emptyView!!)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = myAdapter
        // The first page loads at once with pageIndex 1, before the refresh listener is attached.
        getSystemList()
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getSystemList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request is sent, and onFail lowers it again.
                pageIndex += 1
                getSystemList()
            }

        })
        myAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // rType 1 opens the comment detail by answerId and commentId, rType 2 opens the
                // question detail by questionId with 0 and answerId, and any other value does
                // nothing.
                val item: InteractionCommentEntity = adapter.getItem(position) as InteractionCommentEntity
                if (item.rType == 1) {
                    CommentDetailActivity.start(this@InteractiveCommentActivity, item.answerId, item.commentId)
                } else if (item.rType == 2) {
                    QuestionDetailActivity.start(this@InteractiveCommentActivity, item.questionId, 0, item.answerId)
                }

            }

        })
        // Registering tv_comment sends taps on that view to the child listener below instead of
        // the item listener, and both listeners route the same way.
        myAdapter?.addChildClickViewIds(R.id.tv_comment)
        myAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: InteractionCommentEntity = adapter.getItem(position) as InteractionCommentEntity
                if (item.rType == 1) {
                    CommentDetailActivity.start(this@InteractiveCommentActivity, item.answerId, item.commentId)
                } else if (item.rType == 2) {
                    QuestionDetailActivity.start(this@InteractiveCommentActivity, item.questionId, 0, item.answerId)
                }
            }

        })
    }

    /**
     * 获取互动评论
     */
    private fun getSystemList() {
        // The body carries the user id, the current pageIndex and a page size of 20.
        RetrofitClient.getInstance().invokePostBody(this, "Social/GetNewCommentNoticeList", mapOf("AppUserId" to UserDao.getUserId().toInt(), "PageIndex" to pageIndex, "PageSize" to 20))
                .subscribe(object : RecObserver<BaseResponse<MutableList<InteractionCommentEntity>>?>(this, false, false) {
                    override fun onSuccess(t: BaseResponse<MutableList<InteractionCommentEntity>>?) {
                        // Both indicators are finished because the same callback serves both
                        // refresh and load-more.
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadMore()
                        // If data is null the list is left unchanged, but the indicators above
                        // have already stopped.
                        t?.data?.let {
                            if (pageIndex == 1) {
                                myAdapter?.setNewInstance(it)

                            } else {
                                myAdapter?.addData(it)
                            }
                        }

                    }

                    override fun onFail(msg: String, code: Int) {
                        // For example, if load-more moved the page from 2 to 3 and the request
                        // fails, it returns to 2, so the next load-more asks for page 3 again,
                        // while a failed refresh stays at 1.
                        if (pageIndex > 1) pageIndex -= 1
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadMore()
                        showBottomToast(msg)
                    }

                })
    }

    class SystemAdapter() : BaseQuickAdapter<InteractionCommentEntity, BaseViewHolder>(R.layout.item_interactive_comments_layout) {

        /**
         * The label is the action text followed by the target text, and a code that is not listed
         * adds nothing; cType 3 with rType 2 gives "评论了你的问答".
         */
        override fun convert(holder: BaseViewHolder, item: InteractionCommentEntity) {
            var comType = ""
            when (item?.cType) {
                1 -> {
                    comType = "点赞了"
                }
                2 -> {
                    comType = "收藏了"

                }
                3 -> {
                    comType = "评论了"

                }
                4 -> {
                    comType = "点评了"

                }
                5 -> {
                    comType = "关注了"

                }
            }
            var rtype = ""
            when (item?.rType) {
                1 -> {
                    rtype = "帖子"
                }
                2 -> {
                    rtype = "你的问答"

                }
            }
            holder.setText(R.id.tv_type, "$comType$rtype")
            holder.setText(R.id.tv_time, item.addTime)
            holder.setText(2131231923, item.appUserName)
            holder.setText(R.id.tv_content, item.comContent)
            // An empty title hides the quoted line; otherwise the line gets a prefix chosen by
            // rType and is shown again, because recycled rows may have hidden it.
            if (TextUtils.isEmpty(item.title)) {
                holder.setGone(R.id.tv_my_comment, true)
            } else {
                when (item?.rType) {
                    1 -> {
                        holder.setText(R.id.tv_my_comment, "你的帖子：${item.title}")
                    }
                    2 -> {
                        holder.setText(R.id.tv_my_comment, "你的回答：${item.title}")

                    }
                }
                holder.setGone(R.id.tv_my_comment, false)
            }

            // The avatar URL is built by getPicUrl and loaded as a circular image.
            loadCircleImg(context, holder.getView<ImageView>(2131231135), getPicUrl(item.appUserHeadImg))

        }
    }

    // This layout provides the refreshLayout, title_bar and recyclerView views used through the
    // synthetic import.
    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }
}
