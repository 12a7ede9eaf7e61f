/*
 * Builds the decoration company detail screen from the company id passed as the intent extra "id".
 * init first styles the status bar and banner, then starts two independent POST requests. One
 * request fills the header text and logo, the other fills the banner, and each updates the views
 * only when its own response arrives. It then attaches five tab fragments that all receive the
 * same id and can jump to the tab given by the "index" extra.
 */
package com.zenbenor.app.ui.decorate.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.zenbenor.app.R
import com.zenbenor.app.entity.DecorateBannerEntity
import com.zenbenor.app.entity.DecorateCompanyDetailBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.adapter.MyBannerAdapter
import com.zenbenor.app.ui.decorate.fragmet.CommentFragment
import com.zenbenor.app.ui.decorate.fragmet.DecorateCaseFragment
import com.zenbenor.app.ui.decorate.fragmet.NewsFragment
import com.zenbenor.app.ui.decorate.fragmet.SitesFragment
import com.zenbenor.app.ui.decorate.fragmet.VideoFragment
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showOfferPopWindow
import com.zenbenor.app.utils.image.loadImgRadiusFitCenter
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_my_decorate_layoute.*

class DecorateDetailActivity: BaseActivity() {
    // Created once in init and shared by the ViewPager and TabLayout; it stays null until init
    // runs.
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    // Titles pair with fragments by position, so this order must match the order in which init
    // adds fragments to fragmentList.
    private val mTitleList = mutableListOf("案例","新闻","工地","视频","评价")

    override fun setLayoutId(): Int = R.layout.activity_my_decorate_layoute

    override fun init() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2f)
        bar.fitsSystemWindows(true)
        bar.statusBarColor(R.color.colorWhite)
        bar.init()

        findViewById<Banner<*, *>>(R.id.banner).setBannerGalleryMZ(16,1f)

        // The two requests run independently and may finish in either order, since each touches
        // different views.
        getDecorateDetail()
        getDecorateBanner()

        val fragmentList = ArrayList<Fragment>()
        val decorateCaseFragment = DecorateCaseFragment()
        val videoFragment = VideoFragment()
        val newsFragment = NewsFragment()
        val workLandFragment = SitesFragment()
        val commentFragment = CommentFragment()


        // One Bundle instance is set as the arguments of all five fragments, and a missing "id"
        // extra becomes 0.
        val bundle = Bundle()
        bundle.putInt("id", intent.getIntExtra("id", 0))

        decorateCaseFragment.arguments = bundle
        videoFragment.arguments = bundle
        newsFragment.arguments = bundle
        workLandFragment.arguments = bundle
        commentFragment.arguments = bundle

        // Order here is case, news, sites, video, comment, matching mTitleList index by index.
        fragmentList.add(decorateCaseFragment)
        fragmentList.add(newsFragment)
        fragmentList.add(workLandFragment)
        fragmentList.add(videoFragment)
        fragmentList.add(commentFragment)

        pagerAdapter = BaseFragmentPagerAdapter(fragmentList, mTitleList, supportFragmentManager)
        viewpager.adapter = pagerAdapter
        tablayout.setupWithViewPager(viewpager)
        viewpager.currentItem = 0

        tablayout.addOnTabSelectedListener(DecorateDetailTabSelectedListener())

        if(intent != null && intent.getIntExtra("index", 0) != 0) {
            // The tab is selected 100 ms later; the index must be 0 to 4, because getTabAt returns
            // null otherwise and the !! on the next line throws.
            tablayout.postDelayed({
                val tabAt: TabLayout.Tab? = tablayout.getTabAt(intent.getIntExtra("index", 0))
                tabAt!!.select()
            }, 100)
        }

        btn_offer.setOnClickListener {
            showOfferPopWindow(this,2,16)
        }
    }

    /**
     * 获取装修公司详情
     */
    private fun getDecorateDetail() {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["ZsgsId"] = intent.getIntExtra("id", 0)
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/GetZxgsModel", paramsMap)
            .subscribe(object : RecObserver<BaseResponse<List<DecorateCompanyDetailBean>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateCompanyDetailBean>>?) {
                    // Only the first company in the list is shown; a null or empty list leaves the
                    // header unchanged.
                    t?.data?.let{
                        if(!it.isNullOrEmpty()){
                            val bean = it[0]
                            tv_name.text = bean.gsname
                            this@DecorateDetailActivity.loadImgRadiusFitCenter(iv_icon, bean.gslogo.getPicUrl().getPicUrl(), 2)
                            tv_comment1.text = "口碑：${t.data[0].jifen}"
                            tv_comment2.text = "定价：${t.data[0].gsdj1}-${t.data[0].gsdj2}"
                            tv_address.text = t.data[0].gsaddr
                            // The deposit row is made visible only for a positive amount;
                            // otherwise it keeps the visibility set in the layout.
                            if(t.data[0].allMoney > 0){
                                tv_comment3.visibility = View.VISIBLE
                                tv_comment3.text = "保证金：${t.data[0].allMoney}"
                            }
                        }
                    }
                }

                // Failures are shown as a centred toast, and the header keeps its layout defaults.
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * 获取装修公司banner
     */
    private fun getDecorateBanner(){

        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["ZsgsId"] = intent.getIntExtra("id", 0)
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/GetBannerByGsId",paramsMap)
            .subscribe(object : RecObserver<BaseResponse<List<DecorateBannerEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateBannerEntity>>?) {
                    // The banner is wired up only after a successful response, and a null response
                    // body passes null data to MyBannerAdapter.
                    findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this@DecorateDetailActivity)
                        .setAdapter(MyBannerAdapter(this@DecorateDetailActivity, t?.data), false)
                        .addOnPageChangeListener(DecorateBannerPageChangeListener())
                }

                // On failure the banner is never given an adapter, so it shows nothing.
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

}
