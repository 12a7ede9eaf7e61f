/*
 * Binds one user's diary entries in the order of the list it is given, showing stage, link text,
 * time and content, with a three-column picture grid built afresh for each row.
 */
package com.zenbenor.app.ui.diary.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyDiaryEntity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius

/**
 * One user's diary entries, newest first as the server sends them: stage, date, text, pictures.
 */
class UserDiaryListAdapter : BaseQuickAdapter<MyDiaryEntity.DiaryListBean, BaseViewHolder>(R.layout.item_user_diary_layout) {

    override fun convert(holder: BaseViewHolder, item: MyDiaryEntity.DiaryListBean) {
        holder.setText(R.id.tv_stage, item.stageStr)
        holder.setText(R.id.tv_link, item.linkStr)
        holder.setText(R.id.tv_time, item.addTimeStr)
        holder.setText(R.id.tv_content, item.content)
        val picList = holder.getView<RecyclerView>(R.id.list_pic)
        picList.layoutManager = GridLayoutManager(context, 3)
        // A null picture list gives an empty grid; each path becomes a full URL only when its cell
        // is bound, with 4 passed as the corner radius.
        picList.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_diary_pic_layout, (item.picUrl ?: emptyList()).toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                loadImgRadius(context, holder.getView<ImageView>(R.id.iv_pic), getPicUrl(item), 4)
            }
        }
    }
}
