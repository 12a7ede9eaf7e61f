/*
 * Shows one stage's diary entries in a pull-to-refresh list. init reads the stage id, wires the
 * adapter, loads page 1 and hooks up refresh, load-more and item clicks. getDiaryList posts the
 * user id, stage, page index and a page size of 20; its observer replaces the list for page 1 and
 * appends later pages. pageIndex is shared by the refresh listener, the observer and the event
 * handler. The fragment is registered with EventBus from init until onDestroyView.
 */
package com.zenbenor.app.ui.diary.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DiaryListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.diary.RefreshEvent
import com.zenbenor.app.ui.diary.activity.DiaryDetailActivity
import com.zenbenor.app.ui.diary.adapter.DiaryListAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiaryListFragment : BaseFragment() {
    companion object {
        /**
         * Stores the stage id under "id", which init reads back into typeId; without arguments
         * typeId stays 0.
         */
        fun newInstance(typeId: Int): DiaryListFragment {
            val bundle = Bundle()
            val fragment = DiaryListFragment()
            bundle.putInt("id", typeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    var emptyView: EmptyView? = null
    var typeId = 0
    var mAdapter: DiaryListAdapter? = null

    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.fragment_diary_list_layout
    }

    override fun init() {
        EventBus.getDefault().register(this)
        if (arguments != null) {
            typeId = requireArguments().getInt("id")
        }
        // The empty view is built only while an activity is attached; when it is null, no empty
        // view is set on the adapter.
        emptyView = activity?.let { EmptyView(it) }
        mAdapter = DiaryListAdapter()
        emptyView?.let { mAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        getDiaryList()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the reply replace the list rather than append to it.
                    pageIndex = 1
                    getDiaryList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page advances before the request, and onFail steps it back if the
                    // request fails.
                    pageIndex++
                    getDiaryList()
                }

            })

        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val entity: DiaryListEntity = adapter.data[position] as DiaryListEntity
            activity?.let {
                // Opens the detail screen for the tapped entry's id; nothing happens if the
                // fragment is no longer attached to an activity.
                DiaryDetailActivity.start(it, entity.id)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in init, so each created view registers once and stops
        // receiving events once its view is gone.
        EventBus.getDefault().unregister(this)
    }

    fun getDiaryList() {
        RetrofitClient.getInstance()
            .invokePostBody(
                activity,
                "AppDecorationDiary/GetIndexDecorationDiaryPageList",
                mapOf(
                    "UserId" to UserDao.getUserId().toInt(),
                    "StageId" to typeId,
                    "PageIndex" to pageIndex,
                    "PageSize" to 20
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<DiaryListEntity>>>(
                activity,
                false,
                false
            ) {
                override fun onSuccess(t: BaseResponse<List<DiaryListEntity>>?) {
                    // Both finish calls run whether the request came from a refresh or a
                    // load-more, so whichever indicator is active stops.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                    if (pageIndex == 1) {
                        // Page 1 replaces the whole list; a reply without data passes null here.
                        mAdapter?.setNewInstance(t?.data as MutableList<DiaryListEntity>?)
                    } else {
                        if (t?.data != null) {
                            // Later pages are appended, and a reply with null data leaves the
                            // current entries unchanged.
                            mAdapter?.addData(t.data!!)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again: a failed page 3 puts pageIndex back to 2, and the retry requests
                    // 3.
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                    showBottomToast(msg)
                }

            })
    }

    /**
     * Delivered on the main thread, so pageIndex changes on the same thread as the refresh and
     * load-more callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeFragment(item: RefreshEvent) {
        // Only position 0 reloads, and it requests page 1 so the list is replaced.
        if (item.position == 0) {
            pageIndex = 1
            getDiaryList()
        }
    }
}
