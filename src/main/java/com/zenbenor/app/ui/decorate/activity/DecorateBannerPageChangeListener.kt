package com.zenbenor.app.ui.decorate.activity

import com.youth.banner.listener.OnPageChangeListener

/**
 * Page listener of the company banner in DecorateDetailActivity. Like the merchant's own page
 * (MyDecorateDetailActivity), the banner reacts to no page event.
 */
class DecorateBannerPageChangeListener : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
