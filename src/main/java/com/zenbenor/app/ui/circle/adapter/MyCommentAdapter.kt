/*
 * Binds one of the user's own comments on a post. It shows the comment text, the post content and
 * the title. It also shows a line made of pubTime, two spaces, "我评论了", the author's name and
 * "的帖子".
 */
package com.zenbenor.app.ui.circle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyCommentEntity

class MyCommentAdapter : BaseQuickAdapter<MyCommentEntity, BaseViewHolder>(R.layout.item_my_comment_layout) {
    override fun convert(holder: BaseViewHolder, item: MyCommentEntity) {
        holder.setText(R.id.tv_comment, item.comContent);
        holder.setText(R.id.tv_content, item.perContent);
        holder.setText(R.id.tv_from_content, item.title);
        holder.setText(R.id.date, item.pubTime + "  我评论了" + item.appUserName + "的帖子");
    }
}
