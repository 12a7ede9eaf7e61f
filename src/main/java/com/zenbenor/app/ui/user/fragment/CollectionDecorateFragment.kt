/*
 * Shows the signed-in user's collected entries with ColType 5 as a two-column grid, with
 * pull-to-refresh and load-more paging. init builds the adapter and an empty-state view and
 * attaches both to the RecyclerView. It then requests page one and wires up the refresh layout and
 * item clicks. pageIndex is shared state: the refresh listeners set or bump it before each
 * request, and the request callback reads it to choose between replacing and appending rows,
 * rolling it back when a load fails. Tapping a cell opens LearnDecorationDetailActivity with that
 * entry's id.
 */
package com.zenbenor.app.ui.user.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CollectionListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.StrategyListActivity
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView
import kotlin.collections.mapOf

class CollectionDecorateFragment : BaseFragment() {
    var myAdapter: MyAdapter? = null
    /**
     * Page number sent as PageIndex, where 1 means the list is reloaded from the start; for
     * example, after two load-mores it is 3, and if that request fails it drops back to 2.
     */
    var pageIndex = 1
    var emptyView: EmptyView? = null

    override fun setLayoutId(): Int {
        return R.layout.common_activity_list_layout
    }

    override fun init() {
        myAdapter = MyAdapter()
        // EmptyView needs a context, so it is built only while the fragment is attached; otherwise
        // it stays null and the adapter gets no empty state.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.setEmptyImg(R.mipmap.empty_collect)
        emptyView?.setEmptyText("您还没有收藏呢，带我去看看吧")
        emptyView?.setActionText("浏览装修攻略")
        emptyView?.setClickListener(object : EmptyView.ClickLisntener {
            override fun viewClick() {
                startActivity(Intent(activity, StrategyListActivity().javaClass))
            }
        })

        // The adapter shows this view in place of rows whenever its data list is empty.
        emptyView?.let { myAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        // The first page is requested before the refresh listener is set, so the initial load does
        // not go through onRefresh.
        getCollectionCaseList()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the success callback replace the whole list rather than
                    // append to it.
                    pageIndex = 1
                    getCollectionCaseList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The increment happens before the request so that the callback sees a page
                    // other than 1 and appends; onFail undoes it.
                    pageIndex++
                    getCollectionCaseList()
                }

            })

        myAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes the adapter's current data list, whose rows are
                // CollectionListEntity items.
                var data = adapter.data[position] as CollectionListEntity
                startActivity(
                    Intent(
                        activity,
                        LearnDecorationDetailActivity().javaClass
                    ).putExtra(
                        "id",
                        data.id
                    )
                )
            }
        })
    }


    /**
     * 获取收藏列表
     */
    private fun getCollectionCaseList() {
        // The request body holds the user id from UserDao converted to Int, collection type 5, the
        // current page and 20 rows per page.
        val map = mapOf(
            "AppUserId" to UserDao.getUserId().toInt(),
            "ColType" to 5,
            "PageIndex" to pageIndex,
            "PageSize" to 20
        )
        RetrofitClient.getInstance().invokePostBody(activity, "User/GetUserCollectionListNew", map)
            .subscribe(object : RecObserver<BaseResponse<List<CollectionListEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CollectionListEntity>>?) {
                    // Both the refresh and load-more indicators are stopped, because the same
                    // callback serves both kinds of request; view is null once the fragment's view
                    // is gone, and the calls are then skipped.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                    // A null response or null data leaves the list unchanged.
                    if (t?.data != null) {
                        if (pageIndex == 1) {
                            // Page 1 replaces the adapter's data, which brings up the empty view
                            // when the list is empty; later pages are added after the existing
                            // rows.
                            myAdapter?.setNewInstance(t.data as MutableList<CollectionListEntity>?)
                        } else {
                            myAdapter?.addData(t.data)
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // This rolls back the increment from onLoadMore so the next load-more asks for
                    // the same page again; page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                    showCenterToast(msg)
                }

            })
    }

    /**
     * Binds each collected entry into a grid cell, filling in the rounded cover image, title,
     * author avatar and name, like count and two badges.
     */
    class MyAdapter :
        BaseQuickAdapter<CollectionListEntity, BaseViewHolder>(R.layout.item_strategy_recommend_layout) {
        override fun convert(helper: BaseViewHolder, item: CollectionListEntity) {
            val ivImg = helper.getView<ImageView>(R.id.iv_Image)
            helper.setText(R.id.tv_Title,item.title)
            loadImgRadius(context,ivImg,getPicUrl(item.imgUrl),8)
            val ivAuthor = helper.getView<ImageView>(R.id.iv_author)
            // When there is no avatar URL, the Glide load on this view is cleared so a recycled
            // cell does not keep another author's avatar.
            if (!TextUtils.isEmpty(item.appUserHeadImg)) {
                loadCircleImg(context,ivAuthor,getPicUrl(item.appUserHeadImg))
            } else {
                Glide.with(context).clear(ivAuthor)
            }
            // An empty author name falls back to a dash placeholder.
            if (TextUtils.isEmpty(item.appUserName)) {
                helper.setText(R.id.tv_auther, "-- --")
            } else {
                helper.setText(R.id.tv_auther, item.appUserName)
            }
            var likeCount = item.likeCount
            helper.setText(R.id.tv_Praise,item.likeCount.toString())
            // Each badge is visible only when its flag equals exactly 1 and hidden for any other
            // value.
            helper.setVisible(R.id.iv_vip, item.isVip == 1)
            helper.setVisible(R.id.iv_Apply, item.isPayBond == 1)

        }
    }
}
