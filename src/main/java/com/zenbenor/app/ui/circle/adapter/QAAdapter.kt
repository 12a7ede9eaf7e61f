/*
 * Binds each QAListEntity row and wires its follow button. The button's text, background and text
 * colour come from isFollow, and a tap posts Social/AddFollowLog with FollowType 2 for that
 * question. FollowStatusObserver gets the adapter, a reference to the row's item and the holder,
 * so it can update the row once the reply arrives.
 */
package com.zenbenor.app.ui.circle.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.QAListEntity
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg

import kotlin.jvm.internal.Ref

/**
 * One question per row: author, title, content, pictures, counts and a follow button that
 * FollowStatusObserver flips once the server accepts the follow.
 */
class QAAdapter : BaseQuickAdapter<QAListEntity, BaseViewHolder>(R.layout.item_qa_list_layout) {

    override fun convert(holder: BaseViewHolder, item: QAListEntity) {
        loadCircleImg(context, holder.getView<ImageView>(R.id.item_user_icon), getPicUrl(item.userInfo?.appUserHeadImg ?: ""))
        holder.setText(R.id.tvName, item.userInfo?.appUserName)
        holder.setText(R.id.tv_title, item.questionsTitle)
        holder.setText(R.id.tv_content, item.questionsContent)
        holder.setText(R.id.tv_time, item.addTime)
        holder.setText(R.id.tv_answer_num, "${item.questionsAnswerTimes}个回答")

        val picList = holder.getView<RecyclerView>(R.id.pic_list)
        val imageAdapter = ImageAdapter()
        picList.layoutManager = GridLayoutManager(context, 3)
        picList.adapter = imageAdapter
        item.questionImgList?.let { imageAdapter.setNewInstance(it) }

        val attention = holder.getView<TextView>(R.id.attention)
        // isFollow 0 shows a red "关注" button; any other value shows the green "取消关注" one.
        if (item.isFollow == 0) {
            holder.setText(R.id.attention, "关注")
            holder.setBackgroundResource(R.id.attention, R.drawable.shape_ff0000)
            attention.setTextColor(Color.parseColor("#FF0000"))
        } else {
            holder.setText(R.id.attention, "取消关注")
            holder.setBackgroundResource(R.id.attention, R.drawable.shape_6bbd2c)
            attention.setTextColor(Color.parseColor("#6BBD2C"))
        }
        // The item is wrapped in a Ref.ObjectRef so the observer reads and changes the same entity
        // the row was bound to. A new ref is made on each bind and captured by the click listener
        // below.
        val itemRef = Ref.ObjectRef<QAListEntity>()
        itemRef.element = item
        attention.setOnClickListener {
            // No position lookup happens here: the request uses the item captured at bind time,
            // and each rebind replaces the listener with one for the new item.
            RetrofitClient.getInstance().invokePostBody(
                context, "Social/AddFollowLog", mapOf(
                    "Id" to item.id,
                    "FollowType" to 2,
                    "AppUserId" to UserDao.getUserId().toInt()
                )
            ).subscribe(FollowStatusObserver(this, itemRef, holder, context, true, false))
        }
    }
}
