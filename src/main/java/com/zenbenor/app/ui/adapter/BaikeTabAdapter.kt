/*
 * Renders dictionary entries as selectable tabs, where each entry's isChecked flag decides its
 * look; setChecked marks exactly one index as checked, clears all others and redraws the whole
 * list.
 */
package com.zenbenor.app.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.BaseDicEntity

class BaikeTabAdapter : BaseQuickAdapter<BaseDicEntity, BaseViewHolder>(R.layout.item_baike_tab_layout, null) {
    override fun convert(holder: BaseViewHolder, item: BaseDicEntity) {
        holder.setText(R.id.tv_title, item.name)
        val textview = holder.getView<TextView>(R.id.tv_title)
        // Recycled holders keep their previous style, so the unchecked branch must reset it:
        // resource 0 clears the background and the text turns grey.
        if (item.isChecked) {
            textview.setBackgroundResource(R.drawable.shape_4aa7f4_r7)
            textview.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            textview.setBackgroundResource(0)
            textview.setTextColor(Color.parseColor("#9A9A9A"))
        }
    }

    fun setChecked(position: Int) {
        for (i in data.indices){
            data[i].isChecked = i == position
        }
        notifyDataSetChanged()
    }
}
