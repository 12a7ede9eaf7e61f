/*
 * Shows a banner of hot topics above a list of topics, and opens a topic's detail page when a list
 * row is tapped. init sends the banner request, creates the list adapter and then requests the
 * list, and both requests send cityId. The banner is set up only when its data arrives, and it is
 * bound to the activity's lifecycle. The list request asks for page pegeIndex with a page size of
 * 20 and replaces the adapter's contents only when the result is not empty. A failure in either
 * request is ignored.
 */
package com.zenbenor.app.ui.circle.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.HotTopicsEntity
import com.zenbenor.app.entity.MoreTopicsListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.adapter.TopicsBannerAdapter
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import kotlinx.android.synthetic.main.activity_more_topics_layout.*

/**
 * 更多话题
 **/
class MoreTopicsActivity : BaseActivity() {
    // Sent as CityId in both the banner request and the list request.
    private var cityId: Int? = 0
    private var mScrollY = 0

    // The page number sent by getMoreTopics.
    private var pegeIndex = 1
    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        // The banner request is sent before the adapter exists, but it only touches the banner
        // views, so the order does not matter.
        getHotTopics()
        myAdapter = MyAdapter()
        myAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped row is read from the adapter's data by its position, and its id opens
                // the topic detail.
                val item: MoreTopicsListBean = adapter.data[position] as MoreTopicsListBean
                TopicsDetailActivity.start(this@MoreTopicsActivity, item.id)
            }

        })
        list_topics.layoutManager = LinearLayoutManager(this)
        list_topics.adapter = myAdapter
        getMoreTopics()

    }

    private fun getHotTopics() {
        RetrofitClient.getInstance().invokePostBody(this, "Social/GetHotTopicsNew", mapOf("CityId" to cityId, "AppUserId" to UserDao.getUserId().toInt()))
                .subscribe(object : RecObserver<BaseResponse<MutableList<HotTopicsEntity>>?>(this, false, false) {
                    override fun onSuccess(t: BaseResponse<MutableList<HotTopicsEntity>>?) {
                        t?.data?.let {
                            banner.setIndicator(my_indicator, false)
                            // The lifecycle observer lets the banner follow the activity's
                            // lifecycle; it is chained before the adapter is set and playback
                            // starts.
                            banner.addBannerLifecycleObserver(this@MoreTopicsActivity)//添加生命周期观察者
                                    .setAdapter(TopicsBannerAdapter(it, this@MoreTopicsActivity), true)
                                    .start()
                        }
                    }

                    override fun onFail(msg: String, code: Int) {

                    }

                })
    }

    // Created in init before the list request is sent, so the callback can fill it.
    var myAdapter: MyAdapter? = null
    private fun getMoreTopics() {
        RetrofitClient.getInstance().invokePostBody(this, "Social/GetHotTopicsPageList", mapOf("CityId" to cityId, "PageIndex" to pegeIndex, "PageSize" to 20))
                .subscribe(object : RecObserver<BaseResponse<MutableList<MoreTopicsListBean>>?>(this, false, false) {
                    override fun onSuccess(t: BaseResponse<MutableList<MoreTopicsListBean>>?) {
                        // A null or empty result keeps whatever the list already shows.
                        if (t?.data != null) {
                            if (t.data?.isEmpty() == false) {
                                myAdapter?.setNewInstance(t.data)
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int) {

                    }

                })
    }

    class MyAdapter() : BaseQuickAdapter<MoreTopicsListBean, BaseViewHolder>(R.layout.item_moretopics_layout) {

        override fun convert(holder: BaseViewHolder, item: MoreTopicsListBean) {
            val iv_header = holder.getView<ImageView>(2131231125)
            holder.setText(2131231912, item.topicsTitle)
            // An empty string is set on purpose so that a recycled row does not keep the text of
            // an earlier topic.
            if (!TextUtils.isEmpty(item.topicsContent)) {
                holder.setText(R.id.tv_content, item.topicsContent)

            } else {
                holder.setText(R.id.tv_content, "")

            }
            // A discussCount of 12 shows "12人正在参与讨论".
            holder.setText(R.id.tv_people, "${item.discussCount}人正在参与讨论")
            // The topic image is loaded with rounded corners of radius 5.
            loadImgRadius(context, iv_header, getPicUrl(item.topicsImg), 5)
        }

    }
    // This layout provides the banner, my_indicator and list_topics views used through the
    // synthetic import.
    override fun setLayoutId(): Int {
        return R.layout.activity_more_topics_layout
    }
}
