/*
 * Shows a paged list of daily recommended cases fetched from the server, opens a case when a card
 * is tapped, and lets the user toggle a card's collection state. init sets up the status bar,
 * title, adapter and list, then loads page 1. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it, and both then call getData. The response callbacks read pageIndex to choose
 * between replacing and appending. The nested adapter binds each entity to a card, and after a
 * successful collection request it flips isCollection and rebinds with a payload so that only the
 * like icon is redrawn.
 */
package com.zenbenor.app.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DialyRecommendEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.app.widget.TitleBarView

class DailyRecommendActivity : BaseActivity() {
    /**
     * One-based page number sent as PageIndex. It is shared by the refresh listener and getData's
     * callbacks, which read it when the response arrives, so it must be set before getData is
     * called.
     */
    var pageIndex = 1
    var mAdapter: DailyRecommendAdapter? = null
    var emptyView: EmptyView? = null
    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    override fun init() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()
        findViewById<TitleBarView>(R.id.title_bar).setTitle("每日精选")
        emptyView = EmptyView(this)
        mAdapter = DailyRecommendAdapter()
        // The empty view is attached before any data arrives, so the adapter can show it whenever
        // its list is empty, for example when page 1 returns no items.
        mAdapter?.setEmptyView(emptyView!!)
        // The tapped item's id is passed to CaseActivity as the "id" extra.
        mAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val item: DialyRecommendEntity =
                adapter.getItem(position) as DialyRecommendEntity
            startActivity(
                Intent(
                    this,
                    CaseActivity().javaClass
                ).putExtra("id", item.id)
            )
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The first load runs with pageIndex still 1, so its result replaces the list rather than
        // appending.
        getData()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request and onFail steps it back. For example,
                // from page 3 a failed load-more returns pageIndex to 3, so the next load-more
                // asks for page 4 again.
                pageIndex += 1
                getData()
            }

        })
    }

    fun getData() {
        val parmas = HashMap<String, Any>()
        parmas["UserId"] = UserDao.getUserId().toInt()
        parmas["PageIndex"] = pageIndex
        // The page size is fixed at 15 items per request.
        parmas["PageSize"] = 15
        RetrofitClient.getInstance().invokePostBody(
            this,
            "App/GetAppOneWatchdayList",
            parmas
        )
            .subscribe(object :
                RecObserver<BaseResponse<List<DialyRecommendEntity>>>(this, false, false) {
                override fun onSuccess(result: BaseResponse<List<DialyRecommendEntity>>?) {
                    // Page 1 replaces the whole list and ends the refresh animation, while later
                    // pages append and end the load-more animation.
                    if (pageIndex == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                        // The cast keeps a null data field as null, so a response without data
                        // passes null to setNewInstance.
                        mAdapter?.setNewInstance(result?.data as MutableList<DialyRecommendEntity>?)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        // When a later page has no data, the current list is left unchanged.
                        result?.data?.let { mAdapter?.addData(it) }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // Only pages above 1 are rolled back, so pageIndex never drops below 1.
                    if (pageIndex > 1) pageIndex -= 1
                    // Both finish calls are made because this callback cannot tell whether a
                    // refresh or a load-more started the request.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    msg.showBottomToast()
                }

            })
    }

    class DailyRecommendAdapter :
        BaseQuickAdapter<DialyRecommendEntity, BaseViewHolder>(R.layout.item_daily_recommend_layout) {


        /**
         * Performs a full bind of one card: images, texts, like icon, click handler and the
         * optional tag views.
         */
        override fun convert(holder: BaseViewHolder, item: DialyRecommendEntity) {
            val ivHeader = holder.getView<ImageView>(R.id.iv_background)
            val ivAuthorImg = holder.getView<ImageView>(R.id.iv_icon)
            loadImg(context, ivHeader, item.imgUrl.getPicUrl())
            holder.setText(R.id.tv_time, item.displayTime)
                .setText(R.id.tv_publish_title, item.title)
                .setText(R.id.tv_content, item.aljs)
            loadCircleImg(context, ivAuthorImg, item.authorImg)
            holder.setText(R.id.tv_content, item.aljs).setText(R.id.tv_author, item.author)
            // A value of 0 shows the uncollected icon, and any other value shows the collected
            // one.
            if (item.isCollection == 0) {
                holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_qa_colloec)
            } else {
                holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_collection_click)
            }
            holder.getView<ImageView>(R.id.iv_like).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // layoutPosition is read at click time rather than at bind time, so the
                    // request uses the card's current position.
                    likeOrCollection(item.id, holder.layoutPosition)
                }

            })
            // Each tag is hidden when its text is null or empty, so blank tags do not take up
            // space.
            if (TextUtils.isEmpty(item.altypename)) {
                holder.setGone(R.id.tv_flag1, true)
            } else {
                holder.setText(R.id.tv_flag1, item.altypename)
                holder.setGone(R.id.tv_flag1, false)
            }
            if (TextUtils.isEmpty(item.almj)) {
                holder.setGone(R.id.tv_flag3, true)
            } else {
                holder.setText(R.id.tv_flag3, item.almj)
                holder.setGone(R.id.tv_flag3, false)
            }
            if (TextUtils.isEmpty(item.hometypename)) {
                holder.setGone(R.id.tv_flag4, true)
            } else {
                holder.setText(R.id.tv_flag4, item.hometypename)
                holder.setGone(R.id.tv_flag4, false)
            }
            // A price of 0 hides the tag. Otherwise the number gets a 万 suffix, so 35 is shown as
            // "35万".
            if (item.alprice == 0) {
                holder.setGone(R.id.tv_flag5, true)
            } else {
                holder.setText(R.id.tv_flag5, "${item.alprice}万")
                holder.setGone(R.id.tv_flag5, false)
            }
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // An empty payload list means a full bind through convert. A non-empty one, such as
            // the 0 sent by likeOrCollection, only redraws the like icon without reloading images.
            if (payloads.isNullOrEmpty() || payloads.size < 1) {
                onBindViewHolder(holder, position)
            } else {
                changeCollectionState(position, holder)
            }
        }

        /**
         * 改变收藏状态
         */
        private fun changeCollectionState(position: Int, holder: BaseViewHolder) {
            // Uses the same 0 versus non-zero rule as convert, reading the current state from the
            // adapter's data.
            if (data[position].isCollection == 0) {
                holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_qa_colloec)
            } else {
                holder.setBackgroundResource(R.id.iv_like, R.mipmap.icon_collection_click)
            }
        }

        /**
         * Posts the item id and user id with fixed LogType and ColType values. The response body
         * is not read, so success alone flips the local state.
         */
        private fun likeOrCollection(id: Int, position: Int) {
            val params = HashMap<String, Any>()
            params["LogType"] = 2
            params["ColType"] = 2
            params["Id"] = id
            params["AppUserId"] = UserDao.getUserId().toInt()
            RetrofitClient.getInstance().invokePostBody(
                context,
                "Social/AddLikeCollection",
                params
            ).subscribe(object :
                RecObserver<BaseResponse<Any>>(context, true, false) {
                override fun onSuccess(result: BaseResponse<Any>?) {
                    // Flips 1 to 0 and any other value to 1, for example 0 becomes 1 and 1 becomes
                    // 0.
                    if (getItem(position).isCollection == 1) {
                        getItem(position).isCollection = 0
                    } else {
                        getItem(position).isCollection = 1
                    }
                    // The payload argument makes onBindViewHolder take the partial path, which
                    // only updates the icon.
                    notifyItemChanged(position, 0)
                }

                // On failure the collection state is left as it was and only the message is shown.
                override fun onFail(msg: String, code: Int) {
                    msg.showBottomToast()
                }
            })
        }

    }

}
