/*
 * Shows a decoration company's detail screen. init styles the status bar, starts three independent
 * network requests and builds a five-tab pager whose fragments all receive one Bundle of values
 * copied from the launching intent. The detail request fills the header name, logo, rating and
 * price range, the banner request feeds the banner adapter, and the examine request can reveal the
 * VIP marker for the logged-in user's phone. Each request writes only to its own views, so their
 * completion order does not matter, and every failure is shown as a centered toast.
 */
package com.zenbenor.app.ui.user

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.listener.OnPageChangeListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DecorateBannerEntity
import com.zenbenor.app.entity.DecorateCompanyDetailBean
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.adapter.MyBannerAdapter
import com.zenbenor.app.ui.user.fragment.MyCommentFragment
import com.zenbenor.app.ui.user.fragment.MyDecorateCaseFragment
import com.zenbenor.app.ui.user.fragment.MyNewsFragment
import com.zenbenor.app.ui.user.fragment.MySitesFragment
import com.zenbenor.app.ui.user.fragment.MyVideoFragment
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadiusFitCenter
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_decorate_detail_layout.*

class MyDecorateDetailActivity : BaseActivity() {
    // Titles are paired with fragments by index, so this order must match the order fragments are
    // added to the list below: case, news, site, video, comment.
    private var mTitleList: List<String> = mutableListOf("案例", "新闻", "工地", "视频", "评价")
    // Stays null until init builds it from the fragment list and titles.
    var pagerAdapter: BaseFragmentPagerAdapter? = null

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        // The banner is configured here, before its data arrives in getDecorateBanner's success
        // callback.
        banner.setBannerGalleryMZ(16, 1.0f)
        // Both requests are started before the pager exists, which is fine because their callbacks
        // only touch header and banner views.
        getDecorateDetail()
        getDecorateBanner();
        val fragments = ArrayList<Fragment>()
        val decorateCaseFragment = MyDecorateCaseFragment()
        val videoFragment = MyVideoFragment()
        val detailFragment = MyNewsFragment()
        val siteFragment = MySitesFragment()
        val commentFragment = MyCommentFragment()

        val bundle = Bundle()
        // Missing extras default to 0, so fragments still receive the key, with 0 as its value,
        // when the caller passed nothing.
        bundle.putInt("id", intent.getIntExtra("id", 0))
        bundle.putInt("examineSessions", intent.getIntExtra("examineSessions", 0))
        bundle.putInt("examineState", intent.getIntExtra("examineState", 0))

        // All five fragments are given the same Bundle instance rather than separate copies.
        decorateCaseFragment.arguments = bundle
        videoFragment.arguments = bundle
        detailFragment.arguments = bundle
        siteFragment.arguments = bundle
        commentFragment.arguments = bundle

        // Adding order differs from the declaration order above (news before video), and it is
        // this list order that decides which title each fragment gets.
        fragments.add(decorateCaseFragment)
        fragments.add(detailFragment)
        fragments.add(siteFragment)
        fragments.add(videoFragment)
        fragments.add(commentFragment)
        // Runs independently of the pager; its only effect is on tv_vip.
        isExamine()
        pagerAdapter =
            BaseFragmentPagerAdapter(fragments, mTitleList, supportFragmentManager)
        viewpager.adapter = pagerAdapter

        // setupWithViewPager creates the tabs from the adapter's titles and handles tab switching
        // itself.
        tablayout.setupWithViewPager(viewpager)
        viewpager.currentItem = 0
        // Every callback is empty, so this listener adds no behaviour beyond what
        // setupWithViewPager already provides.
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_decorate_detail_layout
    }

    // Sends the intent's "id" extra as ZsgsId, defaulting to 0 when it is absent.
    private fun getDecorateDetail() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,"Zsgs/GetZxgsModel",
                mapOf(
                    "ZsgsId" to intent.getIntExtra("id", 0)
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<DecorateCompanyDetailBean>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateCompanyDetailBean>>?) {
                    val decorateCompanyBean = t?.data
                    // Null or empty data leaves the header views untouched; when several records
                    // arrive, only the first is used.
                    if (decorateCompanyBean != null && decorateCompanyBean.isNotEmpty()) {
                        val companyDetailBean =
                            decorateCompanyBean.get(0)
                        tv_name.text = companyDetailBean.gsname
                        this@MyDecorateDetailActivity.loadImgRadiusFitCenter(
                            iv_icon,
                            companyDetailBean.gslogo.getPicUrl().getPicUrl(),
                            2
                        )
                        // For example, gsdj1 300 and gsdj2 600 produce the price text
                        // "定价：300-600".
                        tv_comment1.text = "口碑：${decorateCompanyBean[0].jifen}"
                        tv_comment2.text =
                            "定价：${decorateCompanyBean[0].gsdj1}-${decorateCompanyBean[0].gsdj2}"
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    msg.showCenterToast()
                }

            })
    }

    // Unlike getDecorateDetail, this reads the "ZsgsId" extra, defaulting to 0 when it is absent.
    private fun getDecorateBanner() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,"Zsgs/GetBannerByGsId",
                mapOf(
                    "ZsgsId" to intent.getIntExtra("ZsgsId", 0)
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<DecorateBannerEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateBannerEntity>>?) {
                    // The lifecycle observer ties banner playback to this activity, and t?.data is
                    // passed to the adapter as is, even when null.
                    banner.addBannerLifecycleObserver(this@MyDecorateDetailActivity)
                        .setAdapter(
                            MyBannerAdapter(
                                this@MyDecorateDetailActivity,
                                t?.data
                            ), false
                        )
                        .addOnPageChangeListener(object :
                            OnPageChangeListener {
                            override fun onPageScrollStateChanged(state: Int) {
                            }

                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                            }

                            override fun onPageSelected(position: Int) {

                            }
                        })
                }

                override fun onFail(msg: String, code: Int) {
                    msg.showCenterToast()
                }
            })
    }

    // The phone comes from the stored user info and is sent as null when no user is stored.
    private fun isExamine() {
        RetrofitClient.getInstance()
            .invokePostBody(
                this, "Zsgs/AjaxZsCompanyIsExamine",
                mapOf("Phone" to UserDao.getUserInfo()?.mobile)
            )
            .subscribe(object : RecObserver<BaseResponse<List<ExamineEntity>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<ExamineEntity>>?) {
                    // A response code of 70000 is ignored. Otherwise only the first record is
                    // checked: sessions 2 with state 2 shows tv_vip, while sessions 2 with state 1
                    // leaves it unchanged. Nothing here ever hides it again.
                    if (t != null && t.code != 70000) {
                        val data = t.data
                        if (data != null && data.isNotEmpty()) {
                            val examineEntity = data[0]
                            if (examineEntity.examineSessions == 2 && examineEntity.examineState == 2) {
                                tv_vip.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                // A failed check only shows a toast, leaving tv_vip unchanged.
                override fun onFail(msg: String, code: Int) {
                    msg.showCenterToast()
                }
            })
    }
}
