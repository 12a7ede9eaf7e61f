/*
 * Row of page dots for a ViewPager. setViewPager rebuilds the row with one 6dp dot per adapter
 * page, paints the current page's dot and then repaints on each page change. The dots are plain
 * Views, and select gives each one a new oval background every time.
 */
package com.zenbenor.app.ui.design

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils

/**
 * Page dots under the brand pages of GroupPurchaseActivity (view id magicIndicator): one dot per
 * page of the bound ViewPager, the current page's dot highlighted.
 */
class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Call this after the ViewPager has its adapter; with none, count is 0 and no dots are added.
     * The page count is read only here, so a later change in pages needs another call.
     */
    fun setViewPager(viewPager: ViewPager) {
        removeAllViews()
        val count = viewPager.adapter?.count ?: 0
        val size = ConvertUtils.dp2px(6f)
        for (i in 0 until count) {
            val dot = View(context)
            val params = LayoutParams(size, size)
            // Half a dot on each side gives one dot's width between neighbours: with 6dp dots, 3dp
            // plus 3dp.
            params.setMargins(size / 2, 0, size / 2, 0)
            dot.layoutParams = params
            addView(dot)
        }
        // Paints the starting page before any page event arrives.
        select(viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
    }

    /**
     * A position outside 0 until childCount leaves every dot in the plain color.
     */
    private fun select(position: Int) {
        for (i in 0 until childCount) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.OVAL
            shape.setColor(if (i == position) Color.parseColor("#3EE5B1") else Color.parseColor("#DDDDDD"))
            getChildAt(i).background = shape
        }
    }
}
