/*
 * Full-screen image viewer. picList feeds a banner with auto-looping turned off. The counter shows
 * the current page as a one-based index over the list size and is updated on every page change.
 * The starting position is applied before the banner starts, and the banner is destroyed when the
 * popup is dismissed.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.zenbenor.app.R

/**
大图浏览
 **/
class BigPhotoPop : BasePopupView {
    constructor(context: Context) : super(context)

    var picList: List<String>? = null
    var position: Int? = 0

    constructor(context: Context, picList: List<String>, position: Int? = 0) : this(context) {
        this.picList = picList
        this.position = position
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.pop_bigpic_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<Banner<String, BigImageAdapter>>(R.id.banner_main).setAdapter(BigImageAdapter(picList, context,this))
        findViewById<Banner<String, BigImageAdapter>>(R.id.banner_main).isAutoLoop(false)
        // For position 2 in a list of 5 the counter reads 3/5; a null position or a null list
        // prints as "null" in the text.
        findViewById<TextView>(R.id.tv_num).text = "${position?.plus(1)}/${picList?.size}"
        findViewById<Banner<String, BigImageAdapter>>(R.id.banner_main).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.tv_num).text = "${position + 1}/${picList?.size}"

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        position?.let {
            val banner = findViewById<Banner<String, BigImageAdapter>>(R.id.banner_main)
            // In infinite-loop mode the banner's item indices are shifted by one, so the stored
            // zero-based position gets +1 to land on the same image.
            banner.setCurrentItem(if (banner.isInfiniteLoop()) it + 1 else it)
        }
        findViewById<Banner<String, BigImageAdapter>>(R.id.banner_main).start()
    }

    override fun onDismiss() {
        super.onDismiss()
        findViewById<Banner<String, BigImageAdapter>>(R.id.banner_main).destroy()

    }

}
