/*
 * Renders each reply as one line of text. The line is "sender:content", or "sender 回复
 * receiver:content" when a receiver name is present.
 */
package com.zenbenor.app.ui.circle.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.CommentEntity

class CommentSecondAdapter :
    BaseQuickAdapter<CommentEntity.NextListBean, BaseViewHolder>(R.layout.item_topics_second_comment_layout) {
    override fun convert(holder: BaseViewHolder, item: CommentEntity.NextListBean) {
        // TextUtils.isEmpty treats a null name and an empty name alike, so either one gives the
        // short form without " 回复 ".
        if (TextUtils.isEmpty(item.acceptUserName)) {
            holder.setText(R.id.tv_content, item.sendUserName + ":" + item.comContent)
        } else {
            holder.setText(
                R.id.tv_content,
                item.sendUserName + " 回复 " + item.acceptUserName + ":" + item.comContent
            )
        }

    }


}
