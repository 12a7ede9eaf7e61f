/*
 * Pairs a question fragment and a post fragment in a tabbed ViewPager: init styles the status bar,
 * sets the title, gives both fragments and their titles to a BaseFragmentPagerAdapter, and then
 * binds the TabLayout to the pager.
 */
package com.zenbenor.app.ui.user

import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.user.fragment.MyPublishBbsFragment
import com.zenbenor.app.ui.user.fragment.MyPublishQAFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_collection_layout.*

class MyPublishActivity: BaseActivity(){
    // Tabs take their titles by position, so these titles must keep the same order as the
    // fragments added below: question first, post second.
    private var mTitleList: MutableList<String> ?= mutableListOf("问题","帖子")
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        title_bar.setTitle("我的发布")

        val fragmentArrayList: MutableList<Fragment> = ArrayList<Fragment>()
        fragmentArrayList.add(MyPublishQAFragment())
        fragmentArrayList.add(MyPublishBbsFragment())

        pagerAdapter = BaseFragmentPagerAdapter(fragmentArrayList, mTitleList, supportFragmentManager)
        viewpager.adapter = pagerAdapter
        //将TabLayout和ViewPager进行关联
        tab_layout_index.setupWithViewPager(viewpager)
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_collection_layout
    }
}
