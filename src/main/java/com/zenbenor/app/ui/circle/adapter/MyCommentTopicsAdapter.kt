/*
 * Uses the same row layout as MyCommentAdapter, but for comments on answers. It also sets the
 * tv_from label, which MyCommentAdapter does not set. The date line ends with "的回答" instead of
 * "的帖子".
 */
package com.zenbenor.app.ui.circle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyCommentEntity

class MyCommentTopicsAdapter : BaseQuickAdapter<MyCommentEntity, BaseViewHolder>(R.layout.item_my_comment_layout) {

    override fun convert(holder: BaseViewHolder, item: MyCommentEntity) {
        holder.setText(R.id.tv_comment, item.comContent);
        holder.setText(R.id.tv_content, item.perContent);
        holder.setText(R.id.tv_from_content, item.title);
        holder.setText(R.id.tv_from, "来自问答：");
        holder.setText(R.id.date, item.pubTime + "  我评论了" + item.appUserName + "的回答")
    }
}
