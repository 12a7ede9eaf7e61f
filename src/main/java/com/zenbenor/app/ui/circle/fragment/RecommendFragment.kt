/*
 * Shows the same paged question list as NewFragment but posts QuseryType 0 and has no EventBus
 * subscription, so new entries appear only after a reload. init sets up the adapter and listeners
 * and loads page 1. getQaList sends the shared pageIndex and either replaces the list or appends
 * to it. cityId is never changed inside this class.
 */
package com.zenbenor.app.ui.circle.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.QAListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.adapter.QAAdapter
import com.zenbenor.app.ui.user.OtherUserInfoActivity
import com.zenbenor.app.utils.showBottomToast

class RecommendFragment : BaseFragment() {

    var myAdapter: QAAdapter? = null
    var cityId=0
    var pageIndex = 1
    /**
     * Sent as QuseryType: 0 here versus 1 in NewFragment, with the same endpoint and a page size
     * of 20.
     */
    var qaType = 0

    override fun init() {
        myAdapter = QAAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter

        // The initial request is for page 1, so its reply replaces whatever the adapter holds.
        getQaList()

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before asking. A failure undoes it: if page 2 fails, the index returns to
                // 1 and the next pull asks for 2 again.
                pageIndex++
                getQaList()
            }

            // Resetting to 1 makes the reply replace the list rather than append to it.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getQaList()
            }
        })
        // Opens the tapped entry's detail screen by its id; this is skipped when the fragment has
        // no activity.
        myAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val qaListEntity = adapter.getItem(position) as QAListEntity
            activity?.let { QuestionDetailActivity.start(it, qaListEntity.id) }
        }
        myAdapter?.addChildClickViewIds(R.id.item_user_icon, R.id.tvName)
        // Reached only from the avatar and name views registered just above, and opens that
        // author's profile by appUserId.
        myAdapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, _: View, i: Int ->
            val qaListEntity = adapter.data[i] as QAListEntity
            activity?.let { OtherUserInfoActivity.start(it, qaListEntity.userInfo!!.appUserId) }
        }
    }

    private fun getQaList() {
        RetrofitClient.getInstance().invokePostBody(activity, "Social/GetNewQuestionsPageList", mapOf(
                "QuseryType" to qaType,
                "CityId" to cityId,
                "AppUserId" to UserDao.getUserId().toInt(),
                "PageIndex" to pageIndex,
                "PageSize" to 20
        ))
                .subscribe(object : RecObserver<BaseResponse<List<QAListEntity>>?>(activity, false, false) {
                    override fun onSuccess(data: BaseResponse<List<QAListEntity>>?) {
                        // Both finish calls run because the reply does not know whether a refresh
                        // or a load-more triggered it.
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                        // A reply with null data leaves the list untouched, though the indicators
                        // have already stopped.
                        data?.data?.let {
                            if (pageIndex == 1) {
                                myAdapter?.setNewInstance(it as MutableList<QAListEntity>)
                            } else {
                                data.data?.let { it1 -> myAdapter?.addData(it1) }
                            }
                        }
                    }

                    // On failure the items already shown stay, the message is added and a failed
                    // load-more page is asked for again next time.
                    override fun onFail(msg: String, code: Int) {
                        if (pageIndex > 1) pageIndex--
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                        showBottomToast(msg)
                    }
                })
    }


    /**
     * Only calls super; unlike NewFragment, there is no EventBus registration to undo.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The layout must contain the recyclerView and smart_refresh ids that init and the callbacks
     * look up.
     */
    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }


}
