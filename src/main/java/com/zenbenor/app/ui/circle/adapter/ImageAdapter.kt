package com.zenbenor.app.ui.circle.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius

/**
 * Picture grid of a post, question or answer: one rounded thumbnail per image path.
 */
class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_circle_pic_layout) {
    override fun convert(holder: BaseViewHolder, item: String) {
        loadImgRadius(context, holder.getView<ImageView>(R.id.iv_pic), getPicUrl(item), 4)
    }
}
