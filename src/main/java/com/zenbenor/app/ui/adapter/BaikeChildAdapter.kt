/*
 * Binds each child dictionary entry to a row: getPicUrl turns the icon path into a full URL for
 * the image view, and the entry's name fills the title.
 */
package com.zenbenor.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.BaseDicEntity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg

class BaikeChildAdapter : BaseQuickAdapter<BaseDicEntity.ChildListBean, BaseViewHolder>(R.layout.item_baike_child_layout, null) {
    override fun convert(holder: BaseViewHolder, item: BaseDicEntity.ChildListBean) {
        loadImg(context, holder.getView(R.id.iv_image), getPicUrl(item.icon))
        holder.setText(R.id.tv_title, item.name)
    }
}
