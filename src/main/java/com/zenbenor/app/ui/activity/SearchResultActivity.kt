/*
 * Shows search results for the "content" text passed in the launching intent as five tabbed pages.
 * init sets up the status bar and builds one fragment per tab. Each fragment gets a Bundle with an
 * integer "type" and the same "content" text. The fragments and mTitleList then go to a
 * BaseFragmentPagerAdapter on the LazyViewPager, and the TabLayout is linked to that pager.
 */
package com.zenbenor.app.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.fragment.SearchResultCaseFragment
import com.zenbenor.app.ui.activity.fragment.SearchResultDecorareFragment
import com.zenbenor.app.ui.circle.fragment.SearchAllFragment
import com.zenbenor.app.ui.circle.fragment.SearchFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.TitleBarView
import com.zenbenor.app.widget.lazy.LazyViewPager

class SearchResultActivity: BaseActivity() {

    var pagerAdapter: BaseFragmentPagerAdapter?=null

    /**
     * Titles are paired with fragments by position, so this list's order and size must match the
     * five fragments added in init.
     */
    private var mTitleList: MutableList<String> = mutableListOf("案例","攻略","问答","帖子","话题")

    override fun setLayoutId(): Int {
        return R.layout.activity_collection_layout
    }

    override fun init() {
        // The ImmersionBar settings take effect only when the chained init() call runs, giving
        // dark status-bar text on a white bar.
        ImmersionBar.with(this).run {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        val cultureFragmentList = mutableListOf<Fragment>()
        findViewById<TitleBarView>(R.id.title_bar).setTitle("搜索结果")
        val bundle = Bundle()
        val fragment = SearchResultCaseFragment()
        val caseBundle = Bundle()
        caseBundle.putInt("type", 5)
        // Every page reads the same "content" extra; if the intent has none, a null string is
        // stored under that key.
        caseBundle.putString("content",intent.getStringExtra("content"))
        fragment.arguments = caseBundle
        cultureFragmentList.add(fragment)
        val fragment1 = SearchResultDecorareFragment()
        val decorateBundle = Bundle()
        decorateBundle.putInt("type",6)
        decorateBundle.putString("content",intent.getStringExtra("content"))
        fragment1.arguments = decorateBundle
        cultureFragmentList.add(fragment1)

        // Two pages reuse SearchFragment and differ only by their "type" argument, 2 here and 1
        // for the last page.
        val fragment2 = SearchFragment()
        val strategyBundle = Bundle()
        strategyBundle.putInt("type",2)
        strategyBundle.putString("content",intent.getStringExtra("content"))
        fragment2.arguments = strategyBundle
        cultureFragmentList.add(fragment2)

        val fragment3 = SearchAllFragment()
        val postBundle = Bundle()
        postBundle.putInt("type",3)
        postBundle.putString("content",intent.getStringExtra("content"))
        fragment3.arguments = postBundle
        cultureFragmentList.add(fragment3)

        val fragment4 = SearchFragment()
        val questionBundle = Bundle()
        questionBundle.putInt("type",1)
        questionBundle.putString("content",intent.getStringExtra("content"))
        fragment4.arguments = questionBundle
        cultureFragmentList.add(fragment4)
        pagerAdapter = BaseFragmentPagerAdapter(cultureFragmentList, mTitleList, supportFragmentManager)
        findViewById<LazyViewPager>(R.id.viewpager).adapter = pagerAdapter
        // setupWithViewPager builds its tabs from the adapter set on the line above, taking each
        // tab's label from the titles given to that adapter.
        findViewById<TabLayout>(R.id.tab_layout_index).setupWithViewPager(findViewById(R.id.viewpager))

    }
}
