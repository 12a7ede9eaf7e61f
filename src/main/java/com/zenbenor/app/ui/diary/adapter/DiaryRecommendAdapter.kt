/*
 * Binds each recommended author's avatar, nickname, diary count and newest stage text into
 * item_diary_recommend_layout.
 */
package com.zenbenor.app.ui.diary.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.DiaryRecomondEntity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg

/**
 * The recommended diary authors on the diary home: avatar, name, diary count and newest stage.
 */
class DiaryRecommendAdapter : BaseQuickAdapter<DiaryRecomondEntity, BaseViewHolder>(R.layout.item_diary_recommend_layout) {

    override fun convert(holder: BaseViewHolder, item: DiaryRecomondEntity) {
        loadCircleImg(context, holder.getView(R.id.iv_head), getPicUrl(item.headImage ?: ""))
        holder.setText(R.id.tv_name, item.nickName)
        // A diaryCount of 3 shows as "3篇日记".
        holder.setText(R.id.tv_count, "${item.diaryCount}篇日记")
        holder.setText(R.id.tv_link, item.newLink)
    }
}
