package com.zenbenor.app.ui.decorate.activity

import com.google.android.material.tabs.TabLayout

/**
 * Tab listener of DecorateDetailActivity. As on the merchant's own page (MyDecorateDetailActivity),
 * the ViewPager set up by setupWithViewPager does the switching, so no tab event needs more.
 */
class DecorateDetailTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
