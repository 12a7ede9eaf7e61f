/*
 * Shows the signed-in user's followed accounts as a paged list with pull-to-refresh and load-more,
 * and lets each row toggle its follow status in place. init sets up the status bar, builds the
 * adapter with an empty view, requests page 1 and wires the refresh layout. Each refresh gesture
 * changes pageIndex and then calls getMyFollowList again. The shared pageIndex decides whether a
 * successful response replaces or extends the adapter data, and a failed load-more steps it back.
 * In MyAdapter, tapping the follow button posts a request, flips the entity's followStatus on
 * success and rebinds only that button through a payload.
 */
package com.zenbenor.app.ui.user

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.MyFollowEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.base_list_activity.*

class MyFollowActivity : BaseActivity() {
    var emptyView: EmptyView? = null
    var adapter: MyAdapter? = null
    // One-based page number sent with every request: refresh resets it to 1 and load-more
    // increments it before requesting, so after two load-mores the request carries 3.
    var pageIndex = 1

    override fun init() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2F)
        bar.fitsSystemWindows(true)
        bar.statusBarColor(R.color.colorWhite)
        bar.init()
        adapter = MyAdapter()
        adapter?.run {
            // The adapter shows this view with its hint text whenever the list is empty, including
            // before the first response arrives.
            emptyView = EmptyView(this@MyFollowActivity).apply {
                setActionText("您还没有关注的人呢")
            }
            emptyView?.run {
                adapter?.run {
                    this.setEmptyView(emptyView!!)
                }
            }
        }
        // adapter is already assigned at this point, so the response handler can fill it no matter
        // when the RecyclerView is attached below.
        getMyFollowList()
        recyclerView.layoutManager = LinearLayoutManager(this@MyFollowActivity)
        recyclerView.adapter = adapter
        title_bar.setTitle("我的关注")
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex += 1
                getMyFollowList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getMyFollowList()
            }
        })
        adapter?.run {
            // Row clicks open the followed user's profile by followUserId, while the follow button
            // inside the row has its own listener set in convert.
            this.setOnItemClickListener { adapter, view, position ->
                val followItem = adapter.getItem(position) as MyFollowEntity
                OtherUserInfoActivity.start(this@MyFollowActivity, followItem.followUserId)
            }
        }

    }

    private fun getMyFollowList() {
        // Sends the stored user id parsed to Int, the current pageIndex and a fixed page size of
        // 20.
        RetrofitClient.getInstance().invokePostBody(
            this,
            "User/GetUserFollowPageList",
            mapOf(
                "UserId" to UserDao.userId.toInt(),
                "pageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<MyFollowEntity>>?>(
            this, true, false
        ) {
            override fun onSuccess(t: BaseResponse<List<MyFollowEntity>>?) {
                // Both spinners are stopped whichever gesture started the request, so neither
                // stays visible.
                refreshLayout?.finishLoadMore()
                refreshLayout?.finishRefresh()
                t?.run {
                    if (!t.data.isNullOrEmpty()) {
                        // First page replaces the list, later pages are appended
                        if (pageIndex == 1) {
                            adapter?.setNewInstance(t.data as MutableList<MyFollowEntity>)
                        } else {
                            adapter?.addData(t.data as MutableList<MyFollowEntity>)
                        }
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                refreshLayout?.finishLoadMore()
                refreshLayout?.finishRefresh()
                // Undoes the load-more increment so the next attempt asks for the same page again,
                // for example a failed page 3 leaves pageIndex at 2, and page 1 never drops below
                // 1.
                if (pageIndex > 1) pageIndex -= 1
                msg.showBottomToast()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    class MyAdapter :
        BaseQuickAdapter<MyFollowEntity, BaseViewHolder>(R.layout.item_myfollow_layout) {
        /**
         * Full bind: followUserSex 1 selects the women icon and any other value the man icon, and
         * followStatus 0 gives the grey "取消关注" style while any other value gives the highlighted
         * "关注TA" style.
         */
        override fun convert(holder: BaseViewHolder, item: MyFollowEntity) {
            holder.setText(R.id.tv_user_name, item.followUserName)
            loadCircleImg(context, holder.getView<ImageView>(R.id.iv_img), getPicUrl(item.followUserImg))
            holder.setText(R.id.tv_desc, item.followTime)
            val img = holder.getView<ImageView>(R.id.iv_gender)
            if (item.followUserSex == 1) {
                Glide.with(context).load(R.mipmap.women).into(img)
            } else {
                Glide.with(context).load(R.mipmap.man).into(img)
            }
            val followText = holder.getView<TextView>(R.id.tv_follow_status)
            // The listener is reset on every bind, so it always captures the item and holder
            // currently shown in this row.
            followText.setOnClickListener {
                changeUserFollowStatus(item, holder)
            }
            if (item.followStatus == 0) {
                holder.setBackgroundResource(R.id.tv_follow_status, R.drawable.shape_f5f5f5_15)
                holder.setText(R.id.tv_follow_status, "取消关注")
                followText.setTextColor(context.getColor(R.color.color_adadad))
            } else {
                holder.setBackgroundResource(R.id.tv_follow_status, R.drawable.shape_71ecf5)
                followText.setTextColor(context.getColor(R.color.colorWhite))
                holder.setText(R.id.tv_follow_status, "关注TA")
            }
        }

        /**
         * notifyItemChanged with a payload arrives here with a non-empty list, so only the button
         * is restyled and the name and avatar are not reloaded.
         */
        override fun onBindViewHolder(
            holder: BaseViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                // Partial update: only the follow button reflects the new status
                val followText = holder.getView<TextView>(R.id.tv_follow_status)
                // Reads the status that changeUserFollowStatus has already flipped on the entity.
                val item = data[position]
                if (item.followStatus == 0) {
                    holder.setBackgroundResource(R.id.tv_follow_status, R.drawable.shape_f5f5f5_15)
                    holder.setText(R.id.tv_follow_status, "取消关注")
                    followText.setTextColor(context.getColor(R.color.color_adadad))
                } else {
                    holder.setBackgroundResource(R.id.tv_follow_status, R.drawable.shape_71ecf5)
                    followText.setTextColor(context.getColor(R.color.colorWhite))
                    holder.setText(R.id.tv_follow_status, "关注TA")
                }
            }
        }

        /**
         * The request carries only the two user ids and no target state, and the local status
         * flips only after the server reports success, so a failure leaves the button unchanged
         * and shows a toast.
         */
        private fun changeUserFollowStatus(item: MyFollowEntity, holder: BaseViewHolder) {
            RetrofitClient.getInstance().invokePostBody(
                context,
                "User/AddUserFollowLog",
                mapOf("Id" to 0, "UserId" to UserDao.userId.toInt(), "FollowUserId" to item.followUserId)
            ).subscribe(object : RecObserver<BaseResponse<List<Any>>>(context, true, false) {
                override fun onSuccess(t: BaseResponse<List<Any>>?) {
                    if (item.followStatus == 0) {
                        item.followStatus = 1
                    } else {
                        item.followStatus = 0
                    }
                    // adapterPosition is read when the response arrives, so it gives the row's
                    // current position, and payload 1 routes the rebind to the partial branch of
                    // onBindViewHolder.
                    notifyItemChanged(holder.adapterPosition, 1)
                }

                override fun onFail(msg: String, code: Int) {
                    msg.showBottomToast()
                }
            })
        }
    }

}
