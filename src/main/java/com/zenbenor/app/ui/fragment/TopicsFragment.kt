/*
 * Lists topics one per row with paging, and opens a topic's detail screen on tap. init reads the
 * isHot argument, sets up the RecyclerView and click handler, loads page 1 and then registers
 * refresh/load-more. getMoreTopics posts CityId, pegeIndex, IsHot and a page size of 20, and its
 * callback replaces or extends the adapter's list. pegeIndex is raised before load-more and rolled
 * back on failure.
 */
package com.zenbenor.app.ui.fragment

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.MoreTopicsListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast

class TopicsFragment : BaseFragment() {
    var myAdapter: MyAdapter? = null
    /**
     * 1-based page number shared by the listeners and the request callback.
     */
    private var pegeIndex = 1
    /**
     * Not reassigned in this class, so every request sends CityId 0.
     */
    private var cityId: Int? = 0
    var isHot = 0;
    private var mScrollY:Int=0;
    override fun setLayoutId(): Int = R.layout.common_list_fragment
    override fun init() {
        myAdapter = MyAdapter()
        myAdapter?.setOnItemClickListener { adapter, view, position ->
            var data = adapter.data[position] as MoreTopicsListBean

            activity?.let { TopicsDetailActivity.start(it,data.id) }


        }

        if (arguments != null) {
            // Takes isHot from the fragment arguments. A missing key reads as 0, which leaves the
            // default in place.
            if (arguments?.getInt("isHot", 0) != 0) {
                isHot = arguments?.getInt("isHot", 0)!!
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        // The first fetch is issued before the refresh listener is registered. It uses page 1, so
        // its result replaces the list.
        getMoreTopics()
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pegeIndex++
                getMoreTopics()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pegeIndex = 1
                getMoreTopics()
            }

        })
    }

    /**
     * 话题列表
     */
    private fun getMoreTopics() {

        RetrofitClient.getInstance().invokePostBody(
            activity, "Social/GetHotTopicsPageList", mapOf(
                "CityId" to cityId,
                "PageIndex" to pegeIndex,
                "IsHot" to isHot,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<MoreTopicsListBean>>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<MoreTopicsListBean>>?) {
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                // A null or empty page returns after stopping the animations and leaves the
                // adapter unchanged. A refresh that returns nothing therefore keeps the rows
                // already shown.
                if (t?.data == null) return
                if (t.data.isNullOrEmpty()) return
                if (pegeIndex == 1) {
                    // Page 1 replaces the list, and any later page is appended after the existing
                    // rows.
                    myAdapter?.setNewInstance(t.data as MutableList<MoreTopicsListBean>)
                } else {
                    myAdapter?.addData(t.data)
                }
            }

            override fun onFail(msg: String, code: Int) {
                // Rolls a failed load-more back to the previous page so it is requested again next
                // time. Page 1 is not lowered.
                if (pegeIndex > 1) pegeIndex--
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                msg.showBottomToast()
            }
        })
    }

    class MyAdapter : BaseQuickAdapter<MoreTopicsListBean, BaseViewHolder>(R.layout.item_moretopics_layout) {

        override fun convert(holder: BaseViewHolder, item: MoreTopicsListBean) {
            val iv_pic = holder.getView<ImageView>(R.id.iv_pic)
            holder.setText(R.id.tv_title, item.topicsTitle)
            if (!TextUtils.isEmpty(item.topicsContent)) {
                // Null or empty content is written as an empty string, so a recycled row does not
                // show an earlier topic's text.
                holder.setText(R.id.tv_title_minute, item.topicsContent ?: "")
            } else {
                holder.setText(R.id.tv_title_minute, "")
            }

            // The hot icon is removed from layout when the topic is not hot.
            holder.setGone(R.id.iv_hot, !item.isHot)
            // The discussion count is followed by a fixed suffix text.
            holder.setText(R.id.tv_content_number, item.discussCount.toString() + "人正在参与讨论")
            // Topic image with corners rounded by 5.
            loadImgRadius(context, iv_pic, (item.topicsImg).getPicUrl(), 5)
        }

    }
}
