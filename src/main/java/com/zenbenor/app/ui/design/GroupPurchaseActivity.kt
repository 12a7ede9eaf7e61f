/*
 * Builds a screen with a collapsing app bar, a tab strip over four GroupPurchaseFragment pages,
 * and a paged grid of brand logos. init styles the status bar, attaches the fragments and tabs,
 * starts the brand request and wires the join button. When getBrandList succeeds, it hands the
 * list to initViewPager, which slices it into fixed-size pages, one grid RecyclerView per page,
 * and sizes the pager to fit. The app bar offset listener hides the loadmore image once the bar
 * has scrolled far enough.
 */
package com.zenbenor.app.ui.design

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.BrandListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.design.adapter.MenuViewPagerAdapter
import com.zenbenor.app.utils.clickOrderReport
import com.zenbenor.app.utils.getConsult_Association
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.startSmallAppAddFriend
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_group_purchase_layout.*
import kotlin.math.abs

//群活动
class GroupPurchaseActivity : BaseActivity() {
    var brandAdapter: BrandListAdapter? = null
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    /**
     * These titles are passed to the pager adapter next to mFragmentList, so each title's position
     * must match the position of its fragment in init.
     */
    private val mTitleList: List<String> = mutableListOf<String>("全部", "进行中", "即将开团", "已结束")
    override fun setLayoutId(): Int {
        return R.layout.activity_group_purchase_layout
    }

    override fun init() {

        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)//默认状态栏字体颜色为黑色
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }


        Glide.with(this).load(R.mipmap.load_more).into(loadmore)
        appbar_layout.addOnOffsetChangedListener(mOnOffsetChangedListener)

        val mFragmentList: MutableList<Fragment> = ArrayList()
        // Fragments are added in tab order, but the type is not the tab index: the second tab gets
        // type 2 and the third gets type 1.
        mFragmentList.add(GroupPurchaseFragment.newInstance(0))
        mFragmentList.add(GroupPurchaseFragment.newInstance(2))
        mFragmentList.add(GroupPurchaseFragment.newInstance(1))
        mFragmentList.add(GroupPurchaseFragment.newInstance(3))
        pagerAdapter = BaseFragmentPagerAdapter(
            mFragmentList, mTitleList,
            supportFragmentManager
        )
        viewpager.adapter = pagerAdapter
        // The tabs are built from the pager adapter, so the titles come from mTitleList as handed
        // to BaseFragmentPagerAdapter.
        tab_layout_index.setupWithViewPager(viewpager)
        viewpager.currentItem = 0
        getBrandList()
        tv_join.setOnClickListener {
            clickOrderReport(this, getConsult_Association())
            startSmallAppAddFriend(this)
        }
    }

    /**
     * The offset i is 0 when the bar is fully expanded and goes negative as it collapses, so abs
     * is taken. Past 300 px the image is set to GONE, and nothing in this class makes it visible
     * again.
     */
    var mOnOffsetChangedListener: AppBarLayout.OnOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener{
        override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
            if (abs(i) > 300) {
                loadmore.visibility = View.GONE
            }
        }
    }
    /**
     * Example with rowNum 3 and spanNum 4: pageSize is 12, and 25 brands give 25 / 12 = 2 with a
     * remainder of 1, so pageCount is 3. An empty list gives no pages, and rowNum or spanNum of 0
     * would divide by zero.
     */
    private fun initViewPager(brandList: ArrayList<BrandListEntity>, rowNum: Int, spanNum: Int) {
        val pageSize = rowNum * spanNum
        var pageCount = brandList.size / pageSize
        if (brandList.size % pageSize > 0) {
            pageCount++
        }
        val recyclerViews = ArrayList<RecyclerView?>()
        for (index in 0 until pageCount) {
            //一个页面显示 rowNum * spanNum个数据
            val recyclerView = RecyclerView(this)
            val gridLayoutManager = GridLayoutManager(this, spanNum)
            recyclerView.layoutManager = gridLayoutManager
            // The end index is clamped to the list size, so the last page above holds items 24
            // until 25. Wrapping the slice in ArrayList gives each adapter its own list instead of
            // a view backed by brandList.
            val pageDatas = ArrayList(
                brandList.subList(
                    index * pageSize,
                    if ((index + 1) * pageSize > brandList.size) brandList.size else (index + 1) * pageSize
                )
            )

            val adapter = BrandListAdapter()
            adapter.setNewInstance(pageDatas)
            recyclerView.adapter = adapter
            recyclerViews.add(recyclerView)
        }
        val menuViewPagerAdapter = MenuViewPagerAdapter(recyclerViews)
        view_pager.adapter = menuViewPagerAdapter
        //根据数据的数量设置viewPager的高度
        val itemHeight = ConvertUtils.dp2px(68f)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (brandList.size > spanNum) itemHeight * rowNum else itemHeight
        )
        view_pager.layoutParams = params
        // A limit of pageCount - 1 keeps every grid page alive beside the current one.
        view_pager.offscreenPageLimit = pageCount - 1
        magicIndicator.setViewPager(view_pager)
    }

    private fun getBrandList() {
        RetrofitClient
            .getInstance()
            .invokePostBody(
                this,
                "CommunityGroup/GetBrandInfoList",
                mapOf(
                    "ShowCount" to 100
                )
            )
            .subscribe(object :
                RecObserver<BaseResponse<List<BrandListEntity>>>(this@GroupPurchaseActivity, false, false) {
                override fun onSuccess(t: BaseResponse<List<BrandListEntity>>?) {
                    // Each page holds 3 rows of 4 logos. The cast needs data to be a non-null
                    // ArrayList; any other value throws here instead of reaching onFail.
                    initViewPager(t?.data as ArrayList<BrandListEntity>, 3, 4)
                }

                override fun onFail(msg: String, code: Int) {
                    msg.showCenterToast()
                }
            })
    }

    /**
     * Each cell binds only the logo, whose URL is resolved through getPicUrl before loading.
     */
    class BrandListAdapter : BaseQuickAdapter<BrandListEntity, BaseViewHolder>(R.layout.item_brand_layout){
        override fun convert(holder: BaseViewHolder, item: BrandListEntity) {
            loadImg(context, holder.getView<ImageView>(R.id.iv_brand), getPicUrl(item.brandLogoImgUrl))
        }
    }
}
