/*
 * Shows diary flag categories as tab-like text items with at most one highlighted. setChecked
 * rewrites every item's isChecked flag and redraws the whole list, and convert styles each row
 * from that flag alone.
 */
package com.zenbenor.app.ui.diary.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.DiaryFlagEntity

class DiaryFlagAdapter : BaseQuickAdapter<DiaryFlagEntity, BaseViewHolder>(R.layout.item_baike_tab_layout) {

    override fun convert(holder: BaseViewHolder, item: DiaryFlagEntity) {
        holder.setText(R.id.tv_tab_title,item.name)
        val textView:TextView = holder.getView(R.id.tv_tab_title)
        // 处理选中状态
        if (item.isChecked) {
            textView.setBackgroundResource(R.drawable.shape_4aa7f4_r7)
            textView.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            // Background resource 0 clears the highlight shape, so a recycled view that was
            // selected before does not keep it.
            textView.setBackgroundResource(0)
            textView.setTextColor(Color.parseColor("#9a9a9a"))
        }
    }

    // 更新选中状态
    fun setChecked(position:Int){
        for (i in 0 until data.size) {
            // For position 2 in a list of four, only index 2 ends up true; a position outside the
            // list leaves every item unchecked.
            data[i].isChecked = i == position
        }
        notifyDataSetChanged()
    }
}
