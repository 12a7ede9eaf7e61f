/*
 * Shows another user's published posts as a paged list, 20 per page, fetched from
 * "User/GetUserDiscussList" for the userId in the fragment arguments. It uses the same paging
 * pattern as the comments list: pageIndex is reset by refresh, raised by load-more, lowered when a
 * later page fails, and read in onSuccess to replace or append rows. The nested MyAdapter renders
 * each post with its title, expandable body text, publish time, comment and collection counts, and
 * a three-column grid of images. Tapping a post opens the detail screen with the post id and 0 as
 * the comment id.
 */
package com.zenbenor.app.ui.user.fragment

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyPublishTopicsEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.CommentDetailActivity
import com.zenbenor.app.ui.circle.adapter.ImageAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class OtherPostsFragment : BaseFragment() {
    var emptyView: EmptyView? = null

    var pageIndex = 1
    var myAdapter: MyAdapter? = null

    override fun init() {
        myAdapter = MyAdapter()
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.let { myAdapter?.setEmptyView(it) }
        // The custom empty text is set after the view is given to the adapter; if the fragment has
        // no activity, emptyView is null and this call is skipped.
        emptyView?.setEmptyText("这个人很懒，什么也没留下")
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter


        myAdapter?.setOnItemClickListener { adapter, _, position ->
            val entity: MyPublishTopicsEntity = adapter.getItem(position) as MyPublishTopicsEntity
            // The second argument is 0 because a post row has no specific comment to open.
            activity?.let { CommentDetailActivity.start(it, entity.id, 0) }
        }
        getPublishList()

        activity?.let {
            val color = it.getColor(R.color.color_f9f9f9)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(color)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                pageIndex++
                getPublishList()

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getPublishList()
            }

        })

    }


    private fun getPublishList() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "User/GetUserDiscussList",
            mapOf(
                "AppUserId" to this.arguments?.getInt("userId"),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<MyPublishTopicsEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<MyPublishTopicsEntity>>?) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                t?.data?.let {

                    if (pageIndex == 1) {

                        // The cast requires the list from the response to be mutable, because the
                        // adapter keeps it as its own data.
                        myAdapter?.setNewInstance(it as MutableList<MyPublishTopicsEntity>)
                    } else {
                        myAdapter?.addData(it)
                    }


                }


            }

            override fun onFail(msg: String, code: Int) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // Like the comments list, page 1 is never decremented; the spinners are stopped
                // first here, but the order has no effect.
                if (pageIndex > 1) pageIndex--
                msg.showCenterToast()
            }

        })
    }

    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    /**
     * Binds each MyPublishTopicsEntity to item_my_publish_bbs_layout; convert runs for every bind,
     * including recycled rows.
     */
    class MyAdapter :
        BaseQuickAdapter<MyPublishTopicsEntity, BaseViewHolder>(R.layout.item_my_publish_bbs_layout) {


        override fun convert(holder: BaseViewHolder, item: MyPublishTopicsEntity) {
            holder.setText(R.id.tv_desc, item.title)
            holder.setText(R.id.tv_topics_title, item.topicsTitle)
            var etv = holder.getView<ExpandableTextView>(R.id.etv_desc)
            // tv_desc shows the title but is hidden based on topicsTitle, so a post with an empty
            // topicsTitle shows no title line even if its title is set.
            holder.setGone(R.id.tv_desc, TextUtils.isEmpty(item.topicsTitle))
            etv.setContent(item.discussContent)
            holder.setText(R.id.tv_pub_time, "发布于" + item.pubTime)
            // The bottom layout is hidden on every row.
            holder.setGone(R.id.bottom_layout, true)
            holder.setText(R.id.tv_comment_num, item.commentCount.toString())
            holder.setText(R.id.tv_collect_num, item.collectionCount.toString())
            // Each bind creates a new ImageAdapter and a GridLayoutManager with 3 spans; for
            // example, 5 images fill one row of 3 and a second row of 2.
            val mAdapter = ImageAdapter()
            holder.getView<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this.context, 3)
            holder.getView<RecyclerView>(R.id.recycler_view).adapter = mAdapter

            // With a null image list the new adapter stays empty, so a recycled row never shows
            // images left over from an earlier post.
            if (item.discussImgList != null) {
                mAdapter.setNewInstance(item.discussImgList)
            }
        }
    }
}
