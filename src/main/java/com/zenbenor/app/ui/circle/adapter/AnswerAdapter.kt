/*
 * Binds each AnswerListBean into the same row layout that posts use, with the title hidden, a
 * three-column picture grid, and like and collect icons chosen from isLike and isCollection (0
 * means not yet). A tap posts Social/AddLikeCollection for the row's answer and hands the adapter,
 * action type, data position and holder to AnswerLikeOrCollectionObserver, which applies the
 * result to the row.
 */
package com.zenbenor.app.ui.circle.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.AnswerListBean
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg

/**
 * One answer per row with like / collect buttons that AnswerLikeOrCollectionObserver flips once
 * the server accepts the toggle.
 */
class AnswerAdapter : BaseQuickAdapter<AnswerListBean, BaseViewHolder>(R.layout.item_topics_discuss_layout) {

    override fun convert(holder: BaseViewHolder, item: AnswerListBean) {
        loadCircleImg(context, holder.getView<ImageView>(R.id.iv_head), getPicUrl(item.appUserHeadImg ?: ""))
        holder.setText(R.id.tv_name, item.appUserName)
        holder.setText(R.id.tv_time, item.addTime)
        // Posts in TopicsDiscussAdapter use this layout with a title; answers always hide it.
        holder.setGone(R.id.tv_title, true)
        holder.setText(R.id.tv_content, item.answerContent)
        holder.setText(R.id.tv_like_num, item.likeCount.toString())
        holder.setText(R.id.tv_colloect_num, item.collectionCount.toString())
        holder.setText(R.id.tv_comment_num, item.commentCount.toString())
        holder.setBackgroundResource(R.id.iv_like, if (item.isLike == 0) R.mipmap.icon_star else R.mipmap.icon_up_click)
        holder.setBackgroundResource(R.id.icon_collection, if (item.isCollection == 0) R.mipmap.icon_qa_colloec else R.mipmap.icon_collection_click)

        val picList = holder.getView<RecyclerView>(R.id.pic_list)
        // A new ImageAdapter is made on every bind, so a recycled row never keeps the previous
        // answer's pictures. When answerImgList is null, the new adapter simply stays empty.
        val imageAdapter = ImageAdapter()
        picList.layoutManager = GridLayoutManager(context, 3)
        picList.adapter = imageAdapter
        item.answerImgList?.let { imageAdapter.setNewInstance(it) }

        holder.getView<ImageView>(R.id.iv_like).setOnClickListener { likeOrCollection(1, holder) }
        holder.getView<ImageView>(R.id.icon_collection).setOnClickListener { likeOrCollection(2, holder) }
    }

    /** actionType 1 like, 2 collect; ColType 5 = an answer. */
    private fun likeOrCollection(actionType: Int, holder: BaseViewHolder) {
        // adapterPosition counts header views, so they are subtracted to index the data; with one
        // header, adapter position 3 is data item 2. The position is read at tap time, not bind
        // time, so it follows inserts and removals made since the bind.
        val position = holder.adapterPosition - headerLayoutCount
        RetrofitClient.getInstance().invokePostBody(
            context, "Social/AddLikeCollection", mapOf(
                "LogType" to actionType,
                "Id" to getItem(position).id,
                "AppUserId" to UserDao.getUserId().toInt(),
                "ColType" to 5
            )
        ).subscribe(AnswerLikeOrCollectionObserver(this, actionType, position, holder, context, true, false))
    }
}
