/*
 * Favorites screen with five tabs, each a fragment listing one kind of saved item. init builds the
 * fragments, gives them with the titles to a BaseFragmentPagerAdapter, sets that adapter on the
 * ViewPager and links the tab layout to the pager.
 */
package com.zenbenor.app.ui.user

import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.user.fragment.CollectionBBSFragment
import com.zenbenor.app.ui.user.fragment.CollectionCaseFragment
import com.zenbenor.app.ui.user.fragment.CollectionDecorateFragment
import com.zenbenor.app.ui.user.fragment.CollectionQAFragment
import com.zenbenor.app.ui.user.fragment.CollectionTopicsFragment
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_collection_layout.*

class CollectionActivity : BaseActivity() {
    
     var pagerAdapter: BaseFragmentPagerAdapter? = null
      // The position of each title must match the position of its fragment in mFragments.
      private var mTitleList: MutableList<String> = mutableListOf("案例","话题", "帖子","问答", "攻略")

    override fun setLayoutId(): Int {

        return R.layout.activity_collection_layout
    }

    override fun init() {

        ImmersionBar.with(this).apply {

            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }

        val mFragments: MutableList<Fragment> = ArrayList()

        var fragmentCollectionCase = CollectionCaseFragment() //案例收藏
        var fragmentCollectionTopics = CollectionTopicsFragment() // 话题收藏
        var fragmentCollectionAsk = CollectionQAFragment() //问答收藏
        var fragmentCollectionPost = CollectionBBSFragment() //帖子收藏
        var fragmentCollectionGuide = CollectionDecorateFragment() //攻略收藏

        // Added in title order (case, topics, post, QA, guide), not in declaration order, where
        // the QA fragment comes before the BBS one.
        mFragments.add(fragmentCollectionCase)
        mFragments.add(fragmentCollectionTopics)
        mFragments.add(fragmentCollectionPost)
        mFragments.add(fragmentCollectionAsk)
        mFragments.add(fragmentCollectionGuide)


        pagerAdapter = BaseFragmentPagerAdapter(mFragments, mTitleList, supportFragmentManager)

        // The adapter is set before setupWithViewPager so the tab layout can build its tabs from
        // the adapter's page titles.
        viewpager!!.setAdapter(pagerAdapter)

        tab_layout_index.setupWithViewPager(viewpager)
    }
}
