/*
 * Shows a paged list of question entries that the user can refresh, page through and tap. init
 * builds the adapter, asks for page 1 and wires pull-to-refresh and load-more to getQaList.
 * getQaList posts the shared pageIndex, qaType and cityId, then either replaces the list or
 * appends to it. Entries posted on the EventBus go to the top of the list, so the register call in
 * init is paired with the unregister in onDestroy.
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewFragment : BaseFragment() {

    var myAdapter: QAAdapter? = null
    var cityId=0
    var pageIndex = 1
    /**
     * Sent as QuseryType; RecommendFragment posts to the same endpoint with 0 instead.
     */
    var qaType = 1

    override fun init() {
        EventBus.getDefault().register(this)
        myAdapter = QAAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter

        // This first load uses pageIndex 1, so its reply replaces the adapter's data.
        getQaList()

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request. If the request fails, onFail lowers it
                // again, for example from 3 back to 2, so the next load-more asks for page 3 once
                // more.
                pageIndex++
                getQaList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getQaList()
            }
        })
        // Opens the detail screen for the tapped entry's id; nothing happens once the fragment has
        // no activity.
        myAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val qaListEntity = adapter.getItem(position) as QAListEntity
            activity?.let { QuestionDetailActivity.start(it, qaListEntity.id) }
        }
        // Only taps on the avatar and name views reach the child-click listener below, which opens
        // that author's profile.
        myAdapter?.addChildClickViewIds(R.id.item_user_icon, R.id.tvName)
        myAdapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, _: View, i: Int ->
            val qaListEntity = adapter.data[i] as QAListEntity
            activity?.let { OtherUserInfoActivity.start(it, qaListEntity.userInfo!!.appUserId) }
        }
    }

    private fun getQaList() {
        RetrofitClient.getInstance().invokePostBody(activity, "Social/GetNewQuestionsPageList", mapOf(
                "QuseryType" to qaType,
                "CityId" to cityId,
                "PageIndex" to pageIndex,
                "AppUserId" to UserDao.getUserId().toInt(),
                "PageSize" to 20
        ))
                .subscribe(object : RecObserver<BaseResponse<List<QAListEntity>>?>(activity, false, false) {
                    override fun onSuccess(data: BaseResponse<List<QAListEntity>>?) {
                        // Both finish calls run because the reply does not record whether a
                        // refresh or a load-more started it.
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                        data?.data?.let {
                            // pageIndex is read when the reply arrives: page 1 replaces the list,
                            // and later pages are appended.
                            if (pageIndex == 1) {
                                myAdapter?.setNewInstance(it as MutableList<QAListEntity>)
                            } else {
                                data.data?.let { it1 -> myAdapter?.addData(it1) }
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int) {
                        if (pageIndex > 1) pageIndex--
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                        showBottomToast(msg)
                    }
                })
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives QAListEntity objects posted to the default EventBus on the main thread and inserts
     * each at position 0, so the newest shows first; before init has made the adapter, the event
     * is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addNew(data: QAListEntity) {
        if (myAdapter != null) {
            myAdapter?.let {
                myAdapter?.addData(0, data)
            }
        }
    }

    /**
     * Both fragments here use this layout, which must hold the recyclerView and smart_refresh ids
     * looked up above.
     */
    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }


}
