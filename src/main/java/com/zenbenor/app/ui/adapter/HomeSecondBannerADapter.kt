/*
 * Binds banner entries to a strip of icon cells, each showing the banner title and the image
 * loaded from the full URL that getPicUrl builds.
 */
package com.zenbenor.app.ui.adapter

import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.BannerEntity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg

class HomeSecondBannerADapter :BaseQuickAdapter<BannerEntity, BaseViewHolder>(R.layout.item_banner_kingkong_second_layout,null) {
    override fun convert(holder: BaseViewHolder, item: BannerEntity) {
        holder.setText(R.id.textview,item.bannerTitle)
        loadImg(context,holder.getView(R.id.img),getPicUrl(item.bannerAddr))

        val linearLayout = holder.getView<LinearLayout>(R.id.item_page_bz)
        // The cell width is a fifth of the screen by integer division, so five cells fit across;
        // for example, a 1080 px screen gives 216 px cells.
        val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth()/5,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        linearLayout.layoutParams = layoutParams
    }
}
