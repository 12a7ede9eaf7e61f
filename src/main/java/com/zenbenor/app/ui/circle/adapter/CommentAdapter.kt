/*
 * Binds each top-level comment to a row showing a circular avatar, the name, the time and the
 * text. Below these, the comment's replies appear in a nested list that CommentSecondAdapter
 * draws. The nested list is shown only when there is at least one reply.
 */
package com.zenbenor.app.ui.circle.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.CommentEntity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg

class CommentAdapter : BaseQuickAdapter<CommentEntity, BaseViewHolder>(R.layout.item_topics_comment_layout) {

    override fun convert(holder: BaseViewHolder, item: CommentEntity) {
        val iconView = holder.getView<ImageView>(R.id.imageView)
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        loadCircleImg(context, iconView, getPicUrl(item.appUserHeadImg))
        holder.setText(R.id.tv_name, item.appUserName)
        holder.setText(R.id.tv_time, item.addTime)
        holder.setText(R.id.tv_content, item.comContent)

        // Replies are shown in a nested list below the comment
        val secondAdapter = CommentSecondAdapter()
        // Every bind sets a new layout manager and a new CommentSecondAdapter on the nested list.
        // This way the list holds only this item's replies, even when the row is reused.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = secondAdapter
        // A null or empty nextList hides the nested list and gives its adapter no data.
        if (item.nextList != null && !item.nextList.isEmpty()) {
            recyclerView.visibility = View.VISIBLE
            secondAdapter.setNewInstance(item.nextList)
        } else {
            recyclerView.visibility = View.GONE
            secondAdapter.setNewInstance(null)
        }

    }

}
