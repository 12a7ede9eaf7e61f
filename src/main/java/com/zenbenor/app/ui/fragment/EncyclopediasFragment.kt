/*
 * Shows a list of encyclopedia entries next to a list of tabs, and both lists show the same
 * entries fetched from the server. The tab list and the data list use the same item indexes, so an
 * index from one list points to the matching item in the other. Tapping a tab scrolls the data
 * list to that entry. Scrolling the data list marks the tab that matches its first visible item.
 * Pull-to-refresh and load-more are both turned off, so the data comes from the single request
 * made in init.
 */
package com.zenbenor.app.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.BaseDicEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.BaikeAdapter
import com.zenbenor.app.ui.adapter.BaikeTabAdapter
import com.zenbenor.app.utils.showBottomToast

class EncyclopediasFragment : BaseFragment() {

    var baikeAdapter: BaikeAdapter? = null
    var baikeTabAdapter: BaikeTabAdapter? = null

    /**
     * The request starts before the adapters are created, so its reply is written into whichever
     * adapters exist by the time it arrives.
     */
    override fun init() {
        getData()
        baikeTabAdapter = BaikeTabAdapter()
        baikeAdapter = BaikeAdapter()

        requireView().findViewById<RecyclerView>(R.id.list_tab).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.list_tab).adapter = baikeTabAdapter
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.list_data).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.list_data).adapter = baikeAdapter
        // Load-more is turned off here because all entries arrive in one reply, with no paging.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshListener {
                getData()
            }
        // Tab position equals entry position, so the tapped index is also used as the scroll
        // target in the data list.
        baikeTabAdapter?.setOnItemClickListener { _, _, position ->
            baikeTabAdapter?.setChecked(position)
            requireView().findViewById<RecyclerView>(R.id.list_data).scrollToPosition(position)
            (requireView().findViewById<RecyclerView>(R.id.list_data).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                position,
                0
            )
        }
        // Keep the selected tab in sync with the first visible item of the data list
        requireView().findViewById<RecyclerView>(R.id.list_data)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // Once scrolling stops, the top item has settled, so the tab is updated to
                        // match it.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val position = layoutManager.findFirstVisibleItemPosition()
                            baikeTabAdapter?.setChecked(position)
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            val position = layoutManager.findFirstVisibleItemPosition()
                            baikeTabAdapter?.setChecked(position)
                        }
                    }
                }
            })
    }

    /**
     * Requests the full entry list with no request body.
     */
    private fun getData() {
        RetrofitClient.getInstance().invokePostBody(
            activity, "AppEncyclopedia/GetBaseDicList",
            null
        ).subscribe(object : RecObserver<BaseResponse<List<BaseDicEntity>>>(
            activity,
            false,
            false
        ) {
            override fun onSuccess(t: BaseResponse<List<BaseDicEntity>>?) {
                // The view may already be gone when the reply arrives, so every view lookup uses a
                // safe call.
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                t?.let { it ->
                    it.data?.takeIf { it.isNotEmpty() }?.let {
                        baikeTabAdapter?.setNewInstance(t.data as MutableList<BaseDicEntity>?)
                        // Both adapters get the same list and the first tab is checked, so the
                        // selection matches the list, which starts at its top.
                        baikeTabAdapter?.setChecked(0)
                        baikeAdapter?.setNewInstance(t.data as MutableList<BaseDicEntity>?)
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                // A failed request still ends the refresh indicator, so it does not keep spinning.
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                msg.showBottomToast()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_encyclopedias_layout
    }

}
