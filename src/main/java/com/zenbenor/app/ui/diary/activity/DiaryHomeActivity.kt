/*
 * Runs the decoration diary home screen: a horizontal strip of recommended diary authors above
 * stage tabs, each paging to a DiaryListFragment. Init sets up the status bar and the strip, then
 * requests the stage list and the recommendations; tabs are built only once stage data arrives.
 * The refresh button reloads the strip, and a successful publish result jumps to the first tab and
 * posts a RefreshEvent.
 */
package com.zenbenor.app.ui.diary.activity

import android.app.Activity
import android.content.Intent
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.BaseDicEntity
import com.zenbenor.app.entity.DiaryRecomondEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.diary.RefreshEvent
import com.zenbenor.app.ui.diary.adapter.DiaryRecommendAdapter
import com.zenbenor.app.ui.diary.fragment.DiaryListFragment
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.lazy.LazyViewPager

import org.greenrobot.eventbus.EventBus

class DiaryHomeActivity : BaseActivity() {
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    var recommendAdapter: DiaryRecommendAdapter? = null
    var pageIndex = 1
    var pageSize = 20

    override fun setLayoutId(): Int {
        return R.layout.activity_diary_home_layout
    }

    /**
     * Tab titles are appended by initFragment in step with fragmentList, so index i of both lists
     * belongs to the same stage.
     */
    private val mTabList: MutableList<String> = ArrayList()
    var fragmentList: MutableList<Fragment> = ArrayList()

    override fun init() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()


        recommendAdapter = DiaryRecommendAdapter()
        // Opens the author's diary page in mode 2 when the tapped author is the logged-in user,
        // and in mode 1 for anyone else.
        recommendAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as DiaryRecomondEntity
            if(item.userId== UserDao.getUserId().toInt()){
                UserDiaryActivity.start(this,item.userId,2)
            }else{
                UserDiaryActivity.start(this,item.userId,1)
            }
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.list_recommend).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.list_recommend).adapter = recommendAdapter
        // Both requests start here, and the tabs appear only when the stage request succeeds with
        // a non-empty list.
        getStateBaseDicList()
        getRecommendDiaryList()

        // Each tap spins the refresh icon once, 360 degrees about its centre over 800 ms, and
        // reloads recommendations; since the end angle matches the start, fillAfter leaves the
        // icon as it began.
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            //创建RotateAnimation类的实例，并设置动画效果
            val rotateAnimation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )

            // 动画的执行时间
            rotateAnimation.duration = 800
            //动画重复执行的次数
            rotateAnimation.repeatCount = 0
            //保持动画结束时的状态
            rotateAnimation.fillAfter = true
            findViewById<ImageView>(R.id.icon_refresh).startAnimation(rotateAnimation)
            getRecommendDiaryList()
        }

        findViewById<ImageView>(R.id.iv_publish).setOnClickListener {
            // The outcome returns through onActivityResult, which reacts only to request code
            // 10086.
            PublishDiaryActivity.startForResult(this)
        }
    }


    private fun getStateBaseDicList() {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "AppDecorationDiary/GetStageBaseDicList",
            emptyMap()
        ).subscribe(object : RecObserver<BaseResponse<List<BaseDicEntity>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<BaseDicEntity>>?) {
                // Shows the failure toast when the response is null, data is null (null != false
                // is true) or data is empty, so only a non-empty list reaches initFragment.
                if (t?.data?.isNullOrEmpty() != false) {
                    showBottomToast("初始化标签失败")
                } else {
                    t?.data?.let { initFragment(it) }
                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }


    /**
     * Adds one DiaryListFragment per stage id and one tab title per stage name, then gives both
     * lists to the pager and links the TabLayout to it; stages [A, B] yield two tabs.
     */
    fun initFragment(dicList: List<BaseDicEntity>) {
        for (index in dicList.indices) {
            fragmentList.add(DiaryListFragment.newInstance(dicList[index].id))
            mTabList.add(dicList[index].name)
        }
        pagerAdapter =
            BaseFragmentPagerAdapter(fragmentList, mTabList, this.supportFragmentManager)
        findViewById<LazyViewPager>(R.id.viewpager_home).adapter = pagerAdapter

        findViewById<TabLayout>(R.id.tab_layout_index).setupWithViewPager(findViewById<LazyViewPager>(R.id.viewpager_home))
    }

    private fun getRecommendDiaryList() {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "AppDecorationDiary/GetRecommendDiaryList",
            emptyMap()
        ).subscribe(
            object :
                RecObserver<BaseResponse<List<DiaryRecomondEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<DiaryRecomondEntity>>?) {
                    // A null response, null data or an empty list all fail == false, so in those
                    // cases the strip keeps what it already showed.
                    if (t?.data?.isNullOrEmpty() == false) {
                        // Replaces the adapter's whole data set instead of appending to it.
                        recommendAdapter?.setNewInstance(t?.data as MutableList<DiaryRecomondEntity>?)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request code 10086 with RESULT_OK and a successFlag extra of true; a
        // missing extra counts as false.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val successFlag = data.getBooleanExtra("successFlag", false)
                if (successFlag) {
                    // The first tab is selected after a 100 ms delay, while RefreshEvent(0) is
                    // posted on the default EventBus straight away.
                    findViewById<TabLayout>(R.id.tab_layout_index).postDelayed({
                        findViewById<TabLayout>(R.id.tab_layout_index).getTabAt(0)!!.select()
                    }, 100)
                    EventBus.getDefault().post(RefreshEvent(0))
                }
            }
        }
    }
}
