/*
 * Binds each group to a row showing its name, its introduction and its main image. The image is
 * loaded with a corner radius of 4 through loadImgRadius, using the address that getPicUrl builds
 * from mainImage.
 */
package com.zenbenor.app.ui.circle.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.HotGroupListEntity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius

class GroupChatAdapter : BaseQuickAdapter<HotGroupListEntity, BaseViewHolder>(R.layout.item_my_groupchat_layout) {

    override fun convert(holder: BaseViewHolder, item: HotGroupListEntity) {
        val icon = holder.getView<ImageView>(R.id.imageView)
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_content, item.introduction)
        loadImgRadius(context, icon, getPicUrl(item.mainImage), 4)
    }
}
