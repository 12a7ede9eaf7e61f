/*
 * Pages over a fixed list of prebuilt RecyclerViews. instantiateItem attaches the view at the
 * given position and returns it as the page key. destroyItem detaches it, so the same view can be
 * attached again when its page returns.
 */
package com.zenbenor.app.ui.design.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of the brand grid in GroupPurchaseActivity: one RecyclerView per page.
 */
class MenuViewPagerAdapter(private val views: List<RecyclerView?>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    /**
     * The page key is the view itself, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The entry at each position must be non-null; a null entry makes the !! throw.
        val view = views[position]!!
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
