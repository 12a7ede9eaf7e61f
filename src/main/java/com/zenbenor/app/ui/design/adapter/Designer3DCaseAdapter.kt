/*
 * Binds each FuXianCase to a list row: the cover image comes from mainPic through getPicUrl and
 * loadImg, and the title and a one-line summary are set as text.
 */
package com.zenbenor.app.ui.design.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.FuXianCase
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg

class Designer3DCaseAdapter : BaseQuickAdapter<FuXianCase, BaseViewHolder>(R.layout.item_design_room_layout, null) {
    override fun convert(holder: BaseViewHolder, item: FuXianCase) {
        loadImg(context, holder.getView(R.id.iv_cover), getPicUrl(item.mainPic))

        holder.setText(R.id.tv_title, item.title)
        // Joins three fields with " | ", so a price of 120 gives houseTypeName | 120 |
        // styleTypeName.
        holder.setText(R.id.tv_info, item.houseTypeName + " | "+item.price+" | " + item.styleTypeName)
    }
}
