/*
 * Shows the signed-in user's collected entries with ColType 4 in a vertical list, with
 * pull-to-refresh and load-more paging. init sets up a CollectionTopocsAdapter with an empty-state
 * view and requests page one. It then tints the refresh layout and attaches the refresh and
 * item-click listeners. pageIndex is shared between the listeners and the request callback, which
 * uses it to choose between replacing and appending rows and rolls it back after a failed load.
 * Tapping a row opens QuestionDetailActivity for that entry's id.
 */
package com.zenbenor.app.ui.user.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.adapter.CollectionTopocsAdapter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import org.greenrobot.eventbus.EventBus
import kotlin.collections.mapOf

class CollectionQAFragment : BaseFragment() {
    var myAdapter: CollectionTopocsAdapter? = null
    /**
     * Page number sent as PageIndex, where 1 means a full reload; for example, a failed request
     * for page 3 leaves it at 2.
     */
    var pageIndex = 1
    var emptyView: EmptyView? = null

    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    override fun init() {
        myAdapter = CollectionTopocsAdapter()
        // The empty view is built only while the fragment is attached to an activity and otherwise
        // stays null.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.setEmptyImg(R.mipmap.empty_collect)
        emptyView?.setEmptyText("您还没有收藏呢，带我去看看吧")
        emptyView?.setActionText("看看大家说了什么")
        emptyView?.setClickListener(object : EmptyView.ClickLisntener {
            // Posts the String "topics" to the default EventBus for any subscriber and then
            // finishes the host activity.
            override fun viewClick() {
                //关闭我的收藏窗口
                EventBus.getDefault().post("topics")
                activity?.finish()
            }
        })

        // The adapter shows this view instead of rows whenever its data list is empty.
        emptyView?.let { myAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        // Page 1 is requested before the listeners are attached, so the first load does not go
        // through onRefresh.
        getCollectionCaseList()

        // The background color is read from the activity, so it is applied only while the fragment
        // is attached.
        activity?.let {
            val color = it.getColor(R.color.color_f9f9f9)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setBackgroundColor(color)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the success callback replace the list instead of
                    // appending.
                    pageIndex = 1
                    getCollectionCaseList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The increment comes before the request so the callback appends; onFail
                    // reverses it.
                    pageIndex++
                    getCollectionCaseList()
                }

            })

        myAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var data = adapter.data[position] as CollectionListEntity
                // When the fragment is detached the tap does nothing.
                activity?.let {
                    QuestionDetailActivity.start(it,data.id,0)
                }
            }
        })
    }


    /**
     * 获取收藏列表
     */
    private fun getCollectionCaseList() {
        // The body holds the user id as Int, collection type 4, the current page and 20 rows per
        // page.
        val map = mapOf(
            "AppUserId" to UserDao.getUserId().toInt(),
            "ColType" to 4,
            "PageIndex" to pageIndex,
            "PageSize" to 20
        )
        RetrofitClient.getInstance().invokePostBody(activity, "User/GetUserCollectionListNew", map)
            .subscribe(object : RecObserver<BaseResponse<List<CollectionListEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CollectionListEntity>>?) {
                    // Both indicators are stopped because the same callback serves refresh and
                    // load-more; if the view is gone, the calls are skipped.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                    // A null response or null data leaves the list as it is.
                    if (t?.data != null) {
                        if (pageIndex == 1) {
                            // Page 1 replaces all rows, which can bring up the empty view; higher
                            // pages are appended.
                            myAdapter?.setNewInstance(t.data as MutableList<CollectionListEntity>?)
                        } else {
                            myAdapter?.addData(t.data)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Restores the page number so the next load-more retries the same page; page 1
                    // is never lowered.
                    if (pageIndex > 1) pageIndex--
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                    showCenterToast(msg)
                }

            })
    }

}
