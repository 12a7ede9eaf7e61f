/*
 * Shows the company's videos in a two-column grid that pages forward with load-more only.
 * getVideoList requests the page in pageIndex, and its reply fills or extends VideoAdapter. The
 * empty view is built from the review state passed in the arguments and stands in while there is
 * no data.
 */
package com.zenbenor.app.ui.user.fragment

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.VideoListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.DecorateEmptyView

/**
 * 视频 tab of the merchant's own company page: the company's videos ("id" argument), 20 a page;
 * a tap plays the video.
 */
class MyVideoFragment : BaseFragment() {
    var pageIndex: Int = 1
    var videoAdapter: VideoAdapter? = null
    var emptyView: DecorateEmptyView? = null

    override fun setLayoutId(): Int = R.layout.fragment_decorate_case_layout

    override fun init() {
        videoAdapter = VideoAdapter()
        emptyView = activity?.let {
            // examineState and examineSessions default to 0 when missing; without an attached
            // activity no empty view is made.
            DecorateEmptyView(it, arguments?.getInt("examineState") ?: 0, arguments?.getInt("examineSessions") ?: 0)
        }
        emptyView?.let { videoAdapter?.setEmptyView(it) }
        // Two columns; each cell shows the cover, the title and the author, with a radius of 3
        // passed to loadImgRadius.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = videoAdapter
        getVideoList()
        // The tap reads adapter.data directly and passes only the video id to the player screen.
        videoAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as VideoListEntity
            activity?.let { VideoPlayActivity.start(it, item.id) }
        }
        // No refresh listener is set, so the list only grows: page 1 at init, then one page per
        // load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            pageIndex++
            getVideoList()
        }
    }

    class VideoAdapter : BaseQuickAdapter<VideoListEntity, BaseViewHolder>(R.layout.item_videolist_layout) {
        override fun convert(holder: BaseViewHolder, item: VideoListEntity) {
            holder.setText(R.id.tv_title, item.name)
            holder.setText(R.id.tv_content, item.author)
            loadImgRadius(context, holder.getView<ImageView>(R.id.iv_pic), getPicUrl(item.coverImg), 3)
        }
    }

    private fun getVideoList() {
        // The company id is read from the "id" argument on each call and sent as text in Gsid.
        RetrofitClient.getInstance().invokePostBody(
            activity,
            "VideoCategory/Videolist",
            mapOf(
                "Gsid" to arguments?.getInt("id")?.toString(),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<VideoListEntity>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<VideoListEntity>>?) {
                // There is no refresh to finish here, only load-more.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                t?.data?.let {
                    // An empty page leaves the list as it is; on page 1 the adapter then keeps
                    // showing its empty view.
                    if (it.isNotEmpty()) {
                        if (pageIndex == 1) {
                            videoAdapter?.setNewInstance(it as MutableList<VideoListEntity>)
                        } else {
                            videoAdapter?.addData(it)
                        }
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 1 is never lowered.
                if (pageIndex > 1) pageIndex--
                showCenterToast(msg)
            }
        })
    }
}
