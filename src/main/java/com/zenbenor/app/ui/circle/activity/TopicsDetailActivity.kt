/*
 * Shows one topic's detail screen. init reads the topic id from the launching intent and builds
 * two TopicsPageListFragment pages that differ only in their "type" argument, 0 or 1. It then
 * fills the header from a Social/GetHotTopicsEntity POST. The follow and share click listeners are
 * attached only after that request returns a non-empty list, and they work on its first entry.
 * changeFollowStatus posts Social/AddFollowLog and, on success, flips that same entry's isFollow
 * in place before restyling the button.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.TopicsDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.circle.fragment.TopicsPageListFragment
import com.zenbenor.app.utils.AppBarStateChangeListener
import com.zenbenor.app.utils.MyStatusBarUtil
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showSharePopWindow
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.DragLayout

import kotlinx.android.synthetic.main.activity_topics_detail_new_layout.*

class TopicsDetailActivity : BaseActivity() {
    // Filled from the "topicsId" extra in init. It stays 0 if the extra is absent, and that 0 is
    // then passed to both pages and to the detail request.
    private var topicsId: Int = 0
    // Paired by index with the fragments built in init: the first title goes with the type 0 page
    // and the second with the type 1 page.
    private var mTitleList: List<String> = mutableListOf("推荐", "最新")
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    override fun init() {
        MyStatusBarUtil.immersive(this)
        // Pads the toolbar so it stays clear of the status bar once immersive mode lets content
        // draw behind it.
        MyStatusBarUtil.setPaddingSmart(this, findViewById(R.id.toolbar))
        MyStatusBarUtil.darkMode(this);
        // Opens the calculator page in WebViewActivity, with the string from getChannel appended
        // as the query.
        tv_offer.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WebViewActivity::class.java
                ).putExtra(
                    "url",
                    "https://m.homedecor.example/app/calculator.html?${getChannel(this)}"
                )
            )
        }
        service_close.setOnClickListener {
            tv_offer.visibility = View.GONE
        }
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            //这里的state就是当前的状态
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                // A collapsed bar gets the dark back icon and an expanded bar gets the white one.
                // IDLE, the state in between, keeps whichever icon was set last.
                when (state) {
                    State.COLLAPSED -> toolbar.setNavigationIcon(R.mipmap.back_black)
                    State.EXPANDED -> toolbar.setNavigationIcon(R.mipmap.back_white)
                    State.IDLE -> {
                        return
                    }
                }
            }
        })
        // Must be read before the bundles below and before getTopicDetail, since both use
        // topicsId.
        topicsId = intent.getIntExtra("topicsId", 0)
        val mFragmentList = ArrayList<Fragment>()
        var fragment = TopicsPageListFragment()
        var fragment2 = TopicsPageListFragment()
        // Each page gets its own Bundle with the same topicsId; only the type value differs
        // between the two pages.
        val bundle = Bundle()
        bundle.putInt("topicsId", topicsId)
        bundle.putInt("type",0)
        fragment.arguments = bundle
        mFragmentList.add(fragment)
        val bundle2 = Bundle()
        bundle2.putInt("topicsId", topicsId)
        bundle2.putInt("type",1)
        fragment2.arguments = bundle2
        mFragmentList.add(fragment2)
        pagerAdapter = BaseFragmentPagerAdapter(mFragmentList, mTitleList, supportFragmentManager)
        viewpager.setAdapter(pagerAdapter)
        // setupWithViewPager creates one tab per adapter page and titles it from the adapter, so
        // tab order follows mFragmentList.
        tablayout.setupWithViewPager(viewpager)
        // The request is asynchronous, so the header keeps its layout defaults until a response
        // arrives.
        getTopicDetail()
        toolbar.setNavigationOnClickListener {
            finish()
        }
        btn_join.setOnClickListener {
            PublishPicActivity.start(this, topicsId)
        }
    }

    /**
     * 获取状态栏高度（像素）
     */
    fun getStatusHeight(): Int {
        // getIdentifier returns 0 when no such resource exists, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(identifier)
    }

    private fun getTopicDetail() {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Social/GetHotTopicsEntity",
            mapOf(
                "TopicsId" to topicsId,
                "AppUserId" to UserDao.getUserId().toInt()
            )
        ).subscribe(object :
            RecObserver<BaseResponse<List<TopicsDetailEntity>>>(this, false, false) {
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

            override fun onSuccess(t: BaseResponse<List<TopicsDetailEntity>>?) {
                // Only the first entry is used. A null or empty list leaves the header untouched
                // and leaves tv_collection and img_right_share without click listeners.
                val list = t?.data
                if (null != list && list.size > 0) {
                    loadImg(this@TopicsDetailActivity, iv_main, getPicUrl(list[0].topicsImg))
                    tv_title.text = list[0].topicsTitle
                    tv_content.text = list[0].topicsContent
                    // tv_flag is only ever made visible here and never hidden, so a non-hot topic
                    // relies on the layout's initial visibility.
                    if (list[0].isIsHot) {
                        tv_flag.visibility = View.VISIBLE
                    }
                    tv_collection_num.text = String.format("${list[0].followNumber}人已收藏")
                    // A value of 0 means not followed, and any other value is styled as followed.
                    // The same two styles are applied again in changeFollowStatus.
                    if (list[0].isFollow == 0) {
                        tv_collection.text = "收藏话题"
                        tv_collection.setBackgroundResource(R.drawable.shape_white_line)
                        tv_collection.setTextColor(Color.parseColor("#ffffff"))
                    } else {
                        tv_collection.text = "已收藏"
                        tv_collection.setBackgroundResource(R.drawable.shape_50ffffff_line)
                        tv_collection.setTextColor(Color.parseColor("#50ffffff"))
                    }
                    // The listener captures the list[0] object itself, so the in-place isFollow
                    // change made by changeFollowStatus is what the next tap sees.
                    tv_collection.setOnClickListener {
                        changeFollowStatus(list[0])
                    }
                    // The share link takes the entry id in place of %s.
                    img_right_share.setOnClickListener {
                        showSharePopWindow(
                            this@TopicsDetailActivity,
                            list[0].topicsTitle,
                            list[0].topicsContent,
                            getPicUrl(list[0].topicsImg),
                            String.format(
                                "https://m.homedecor.example/app/topics/%s.html",
                                list[0].id
                            )
                        )
                    }
                }
            }
        })
    }

    // The request carries no target state, only the topic id, FollowType 1 and the user, so the
    // local flag is flipped only once the server reports success. On failure the message is shown
    // and the button stays as it was. For example, with isFollow 0, a successful tap sets it to 1
    // and applies the followed style.
    fun changeFollowStatus(item: TopicsDetailEntity) {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Social/AddFollowLog",
            mapOf(
                "Id" to item.id,
                "FollowType" to 1,
                "AppUserId" to UserDao.getUserId().toInt()
            )
        ).subscribe(object :
            RecObserver<BaseResponse<List<Any>>>(this, true, false) {
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

            override fun onSuccess(t: BaseResponse<List<Any>>?) {
                // The toggle maps 0 to 1 and any non-zero value to 0, so a value of 2 becomes 0.
                if (item.isFollow == 0) {
                    item.isFollow = 1
                } else {
                    item.isFollow = 0
                }
                if (item.isFollow == 0) {
                    tv_collection.text = "收藏话题"
                    tv_collection.setBackgroundResource(R.drawable.shape_white_line)
                    tv_collection.setTextColor(Color.parseColor("#ffffff"))
                } else {
                    tv_collection.text = "已收藏"
                    tv_collection.setBackgroundResource(R.drawable.shape_50ffffff_line)
                    tv_collection.setTextColor(Color.parseColor("#50ffffff"))
                }
            }
        })
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_topics_detail_new_layout
    }

    companion object {
        /**
         * This is the only shown place that sets the "topicsId" extra that init reads.
         */
        fun start(context: Context, topicsId: Int) {
            val intent = Intent(context, TopicsDetailActivity::class.java)
            intent.putExtra("topicsId", topicsId)
            context.startActivity(intent)
        }
    }
}
