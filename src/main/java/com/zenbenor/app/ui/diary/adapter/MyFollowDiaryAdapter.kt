/*
 * Binds each followed diary into the same row layout as the recommended authors, putting the
 * author's avatar, name and newest stage in place. The count line also carries the house details.
 */
package com.zenbenor.app.ui.diary.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.DiaryFollowEntity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg

/**
 * The diaries the user chases: the author, the house and how far the diary has got.
 */
class MyFollowDiaryAdapter : BaseQuickAdapter<DiaryFollowEntity, BaseViewHolder>(R.layout.item_diary_recommend_layout) {

    override fun convert(holder: BaseViewHolder, item: DiaryFollowEntity) {
        loadCircleImg(context, holder.getView(R.id.iv_head), getPicUrl(item.headImage ?: ""))
        holder.setText(R.id.tv_name, item.nickName)
        // Count and house share one text: 5 diaries in city "A" with a null type show as "5篇日记 A
        // " followed by the area.
        holder.setText(R.id.tv_count, "${item.diaryCount}篇日记 ${item.cityName ?: ""} ${item.houseType ?: ""} ${item.houseArea ?: ""}")
        holder.setText(R.id.tv_link, item.newLink)
    }
}
