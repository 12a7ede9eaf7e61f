/*
 * Shows a paged list of system notices with pull-to-refresh and load-more. init sets up the status
 * bar, empty view, title and adapter, then loads page 1. The refresh layout's callbacks reset or
 * raise pageIndex before calling getSystemList, which posts the user id, the page index and a page
 * size of 20. On success, page 1 replaces the adapter's data and later pages are appended. On
 * failure, the page number steps back, so the next load-more asks for the same page again.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.SystemNotifyEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.base_list_activity.*

class SystemNotifyActivity : BaseActivity() {

    var emptyView: EmptyView? = null
    // This 1-based page number is shared by the refresh callbacks and getSystemList. The response
    // callback reads it again, so it sees whatever value it holds when the response arrives.
    var pageIndex: Int = 1
    var myAdapter: SystemAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    override fun init() {
        val statusBar: ImmersionBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(true, 0.2f)
        statusBar.fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()


        emptyView = EmptyView(this)
        emptyView?.setEmptyImg(R.mipmap.icon_no_notify)

        refreshLayout.setBackgroundResource(R.color.colorf8f8f8)

        title_bar.setTitle("系统通知")

        myAdapter = SystemAdapter()

        // The adapter shows this empty view, with its notify image, while it holds no items.
        myAdapter?.setEmptyView(emptyView!!)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = myAdapter


        // The first load starts before the refresh listener is attached, so it is not tied to any
        // gesture.
        getSystemList()

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request, and a failed request lowers it
                // again.
                pageIndex++
                getSystemList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the success path replace the list instead of appending to
                // it.
                pageIndex = 1
                getSystemList()
            }
        })
    }

    private fun getSystemList() {

        val context: Context = this
        val map = mapOf<String, Any>(
                "AppUserId" to UserDao.userId.toInt(),
                "PageIndex" to pageIndex,
                "PageSize" to 20
        )

        RetrofitClient.getInstance().invokePostBody(context, "Social/GetSystemNoticeList", map)
                .subscribe(object : RecObserver<BaseResponse<List<SystemNotifyEntity>>>(context, false, false) {
                    override fun onSuccess(t: BaseResponse<List<SystemNotifyEntity>>?) {
                        // Both finish calls run whichever gesture started the request, so the
                        // active indicator always stops.
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadMore()
                        t?.data?.let {
                            // Page 1 replaces all items, and any higher page is added after the
                            // current ones.
                            if (pageIndex == 1) {
                                myAdapter?.setNewInstance(it as MutableList<SystemNotifyEntity>)
                            } else {
                                myAdapter?.addData(it)
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int) {
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadMore()
                        // For example, a load-more that raised pageIndex from 2 to 3 and then
                        // failed sets it back to 2. The page is never lowered below 1.
                        if (pageIndex > 1) pageIndex--
                        showBottomToast(msg)
                    }
                })
    }


    class SystemAdapter : BaseQuickAdapter<SystemNotifyEntity, BaseViewHolder>(R.layout.item_system_notify_layout) {
        /**
         * Each row binds title, time and user name as text, and loads the avatar from the path
         * passed through getPicUrl.
         */
        override fun convert(helper: BaseViewHolder, item: SystemNotifyEntity) {
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_time, item.addTime)
            helper.setText(R.id.tv_user_name, item.appUserName)
            val headImg = helper.getView<ImageView>(R.id.iv_user_img)
            context.loadImg(headImg, getPicUrl(item.appUserHeadImg))
        }
    }

}
