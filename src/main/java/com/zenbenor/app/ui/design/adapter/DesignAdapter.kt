package com.zenbenor.app.ui.design.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.Case3DEntity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg

/**
 * 3D design cases of ThreeDDesignScreenActivity, in the room card layout the designer lists use,
 * with the 3D flag shown.
 */
class DesignAdapter : BaseQuickAdapter<Case3DEntity, BaseViewHolder>(R.layout.item_design_room_layout) {
    override fun convert(holder: BaseViewHolder, item: Case3DEntity) {
        loadImg(context, holder.getView(R.id.img_room_image), getPicUrl(item.coverPicture))
        holder.setText(R.id.tv_room_name, item.caseName)
        holder.setText(R.id.tv_room_info, item.houseTypeName + " | " + item.houseStyleName)
        holder.setGone(R.id.tv_3d_flag, false)
    }
}
