/*
 * Shows the user's comments in two swipeable tabs, question-and-answer first and topics second,
 * reusing the collection screen's layout with the title bar renamed. The adapter pairs fragments
 * and titles by index, so the order of mTitleList must match the order in which fragments are
 * added. setupWithViewPager then builds the tabs from the adapter's titles.
 */
package com.zenbenor.app.ui.user

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.user.fragment.MyQACommentFragment
import com.zenbenor.app.ui.user.fragment.MyTopicsCommentFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.TitleBarView
import com.zenbenor.app.widget.lazy.LazyViewPager

import java.util.ArrayList

/**
 * 我的评论
 * */
class MyCommentActivity :BaseActivity() {
    // 要显示的Tab标题
    private var mTitleList: List<String> = mutableListOf("问答", "话题")
    var pagerAdapter : BaseFragmentPagerAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_collection_layout
    }

    override fun init() {
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true,0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        // tab条带
        val tabLayout: TabLayout = findViewById<TabLayout>(R.id.tab_layout_index)
        // Scrollable mode lets each tab keep its natural width instead of splitting the strip
        // evenly.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        findViewById<TitleBarView>(R.id.title_bar).setTitle("我的评论")

        // set fragment
        val fragmentList: MutableList<Fragment> = ArrayList<Fragment>()
        fragmentList.add(MyQACommentFragment())
        fragmentList.add(MyTopicsCommentFragment())
        // Two fragments and two titles; adding a tab means extending both lists at the same index.
        pagerAdapter = BaseFragmentPagerAdapter(fragmentList, mTitleList, supportFragmentManager)
        // 主要viewpager文件
        val mViewPager = findViewById<LazyViewPager>(R.id.viewpager)
        mViewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(findViewById<LazyViewPager>(R.id.viewpager))

    }
}
