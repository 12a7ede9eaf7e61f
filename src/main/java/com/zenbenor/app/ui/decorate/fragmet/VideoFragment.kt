/*
 * Lists one company's videos in a two-column grid, loaded 20 per page from
 * VideoCategory/Videolist. pageIndex is shared by the load-more listener and the reply observer.
 * It is raised before each extra request. Page 1 replaces the adapter data and later pages append
 * to it. A failed later page steps pageIndex back, so the next pull asks for the same page again.
 * Only load more is wired; there is no pull-to-refresh handler.
 */
package com.zenbenor.app.ui.decorate.fragmet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.VideoListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.adapter.VideoListAdapter
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

/**
 * Shows the videos of the company whose "id" is in the fragment arguments in a two-column grid, 20
 * per page, like the news and sites tabs beside it.
 */
class VideoFragment : BaseFragment() {

    /**
     * Nullable because building it needs the host activity.
     */
    var videoAdapter: VideoListAdapter? = null
    /**
     * Next page to request, counted from 1.
     */
    var pageIndex = 1

    override fun setLayoutId(): Int = R.layout.fragment_decorate_case_layout

    override fun init() {
        // If the fragment is not attached, activity is null and the adapter stays null. Every call
        // on it below is then skipped.
        videoAdapter = activity?.let { VideoListAdapter(it) }
        activity?.let { videoAdapter?.setEmptyView(EmptyView(it)) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = videoAdapter
        // Taps open VideoPlayActivity with the id of the tapped video.
        videoAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as VideoListEntity
            activity?.let { VideoPlayActivity.start(it, bean.id) }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Example: after page 1, a pull raises this to 2 before the request is sent. If the
            // request fails, onFail sets it back to 1.
            pageIndex++
            getVideoList()
        }
        getVideoList()
    }

    private fun getVideoList() {
        // Gsid is sent as text. If the arguments lack "id", getInt gives 0 and "0" is sent; with
        // no arguments at all, null is sent.
        RetrofitClient.getInstance()
            .invokePostBody(
                activity, "VideoCategory/Videolist",
                mapOf(
                    "Gsid" to arguments?.getInt("id")?.toString(),
                    "PageIndex" to pageIndex,
                    "PageSize" to 20,
                    "Type" to "0",
                    "UserId" to UserDao.getUserId()
                )
            ).subscribe(object : RecObserver<BaseResponse<List<VideoListEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<VideoListEntity>>?) {
                    // view is read through a safe call because the reply can arrive after the
                    // fragment's view is gone.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // Null data leaves the list unchanged. Otherwise the current pageIndex decides
                    // between replacing and appending.
                    t?.data?.let {
                        if (pageIndex == 1) videoAdapter?.setNewInstance(it.toMutableList())
                        else videoAdapter?.addData(it)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Page 1 is never lowered, so a failed first load asks for page 1 again.
                    if (pageIndex > 1) pageIndex--
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    showCenterToast(msg)
                }
            })
    }
}
