/*
 * Shows a paged list of questions posted by the user whose id is passed in the arguments as
 * "userId". init builds the adapter and empty view, makes a tap on a row open the question detail
 * screen, loads the first page, and then sets up the pull-to-refresh and load-more gestures.
 * getPublishList posts pageIndex with a page size of 20. Its callback replaces the list for page 1
 * and appends for any later page. pageIndex is the only state shared between the gesture listener
 * and the response callback.
 */
package com.zenbenor.app.ui.user.fragment

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.PublishQAEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.adapter.ImageAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.common_activity_list_layout.view.*

class OtherQAFragment : BaseFragment() {

    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    var emptyView: EmptyView? = null
    // The callback reads pageIndex when the response arrives to decide between replacing and
    // appending, so the listeners change it before each request.
    var pageIndex = 1
    var myAdapter: MyAdapter? = null

    override fun init() {
        myAdapter = MyAdapter()
        // Without an attached activity emptyView stays null, and the adapter gets no empty view.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.setEmptyText("这个人很懒，什么也没留下")
        emptyView?.let { myAdapter?.setEmptyView(it) }
        activity?.getColor(R.color.color_f9f9f9)?.let {
            requireView().refreshLayout.setBackgroundColor(
                it
            )
        }
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        requireView().recyclerView.adapter = myAdapter
        myAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PublishQAEntity

            activity?.let {
                QuestionDetailActivity.start(
                    it,
                    item.id
                )
            }
        }
        // The first page loads with pageIndex 1 before the refresh listener is registered.
        getPublishList()
        requireView().refreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // After page 1, load-more sets pageIndex to 2, so the response is appended. If
                // that request fails, onFail sets it back to 1.
                pageIndex++
                getPublishList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSuccess replace the whole list instead of appending to
                // it.
                pageIndex = 1
                getPublishList()
            }
        })
    }

    private fun getPublishList() {
        RetrofitClient.getInstance().invokePostBody(
            activity,
            "User/GetUserQuestionList",
            mapOf("AppUserId" to arguments?.getInt("userId"), "PageIndex" to pageIndex,"PageSize" to 20)
        )
            .subscribe(object : RecObserver<BaseResponse<List<PublishQAEntity>>>(
                activity,
                false,
                false
            ) {
                override fun onSuccess(t: BaseResponse<List<PublishQAEntity>>?) {
                    // Both indicators are finished whichever gesture started the request, because
                    // only one of them is running.
                    view?.refreshLayout?.finishRefresh()
                    view?.refreshLayout?.finishLoadMore()
                    // A response with null data leaves the list unchanged.
                    t?.data?.let {
                        if (pageIndex == 1) {
                            myAdapter?.setNewInstance(it as MutableList<PublishQAEntity>)
                        } else {
                            myAdapter?.addData(it)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // A failed load-more of page 3 drops back to 2, so the next load-more asks for
                    // page 3 again. A failed page 1 stays at 1.
                    if (pageIndex > 1) pageIndex--
                    view?.refreshLayout?.finishRefresh()
                    view?.refreshLayout?.finishLoadMore()
                    showCenterToast(msg)
                }

            })
    }

    class MyAdapter : BaseQuickAdapter<PublishQAEntity, BaseViewHolder>(
        R.layout.item_publish_qa_layout
    ) {
        /**
         * Each bind creates a new ImageAdapter and a three-column grid for the row's image list.
         */
        override fun convert(holder: BaseViewHolder, item: PublishQAEntity) {
            holder.setText(R.id.question, item.questionsTitle)
            val contentView = holder.getView<ExpandableTextView>(R.id.content)
            // The title view is hidden when the title is null or empty.
            holder.setGone(R.id.question, TextUtils.isEmpty(item.questionsTitle))
            contentView.setContent(item.questionsContent)
            holder.setText(R.id.time, "发布于" + item.addTime)
            holder.setText(R.id.QAcount, item.questionsAnswerTimes.toString())
            holder.setText(R.id.zan, item.questionsFollowTimes.toString())
            val recyclerView = holder.getView<RecyclerView>(R.id.image_list)
            val imageAdapter = ImageAdapter()

            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = imageAdapter
            // With a null image list the new ImageAdapter stays empty, so a reused row shows no
            // images from its earlier item.
            if (item.questionsImgList != null) {
                imageAdapter.setNewInstance(item.questionsImgList)
            }
            // The bottom layout is hidden on every row.
            holder.setGone(R.id.bottom_layout, true)
        }

    }
}
