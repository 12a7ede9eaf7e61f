/*
 * Binds a list of diaries, each with author, house, text, comment count, a picture grid and like
 * and collect buttons. convert does the full bind, while the payload overload redraws only the
 * like and collect counts and icons through bindCounts, which both share. A tap on like or collect
 * posts to Social/AddLikeCollection and hands the result to LikeOrCollectionObserver together with
 * this adapter and the row position.
 */
package com.zenbenor.app.ui.diary.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DiaryListEntity
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBigImagePop

/**
 * A stage's diaries: author, house, text, pictures, and like/collect buttons that send the change
 * and flip the row through [LikeOrCollectionObserver].
 */
class DiaryListAdapter : BaseQuickAdapter<DiaryListEntity, BaseViewHolder>(R.layout.item_diary_list_layout) {

    /**
     * Full bind, used when a row is first shown or rebound without a payload.
     */
    override fun convert(holder: BaseViewHolder, item: DiaryListEntity) {
        loadCircleImg(context, holder.getView(R.id.iv_head), getPicUrl(item.headImage ?: ""))
        holder.setText(R.id.tv_name, item.nickName)
        holder.setText(R.id.tv_house, "${item.cityName ?: ""} ${item.houseType ?: ""} ${item.houseArea ?: ""}")
        holder.setText(R.id.tv_link, item.linkStr)
        holder.setText(R.id.tv_content, item.content)
        // The comment count is set only here, not in bindCounts, so a payload rebind leaves it as
        // it was.
        holder.setText(R.id.tv_comment_num, "${item.commentCount}")
        bindCounts(holder, item)
        val picList = holder.getView<RecyclerView>(R.id.list_pic)
        // A fresh layout manager and inner adapter are built on every bind, so a recycled row
        // never keeps another diary's pictures.
        picList.layoutManager = GridLayoutManager(context, 3)
        val pics = item.picUrl ?: emptyList()
        picList.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_diary_pic_layout, pics.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // Raw picture paths become full URLs per cell here and again at tap time below;
                // both use the same list order, so positions match.
                loadImgRadius(context, holder.getView<ImageView>(R.id.iv_pic), getPicUrl(item), 4)
            }
        }.apply {
            setOnItemClickListener { _, _, position -> showBigImagePop(context, pics.map { getPicUrl(it) }, position) }
        }
        // adapterPosition is read at tap time, so the row's current position is sent even if rows
        // moved after binding; the item itself is the one captured at bind.
        holder.getView<ImageView>(R.id.iv_like).setOnClickListener { likeOrCollection(1, holder.adapterPosition, item) }
        holder.getView<ImageView>(R.id.iv_collect).setOnClickListener { likeOrCollection(2, holder.adapterPosition, item) }
    }

    /**
     * Reached on a partial rebind that carries a payload; images and click listeners stay as bound
     * and only the counts and icons are redrawn.
     */
    override fun convert(holder: BaseViewHolder, item: DiaryListEntity, payloads: List<Any>) {
        bindCounts(holder, item)
    }

    /**
     * Icon and number both come from the item's current fields, so changing the item and rebinding
     * the row is enough to show a toggle.
     */
    private fun bindCounts(holder: BaseViewHolder, item: DiaryListEntity) {
        holder.setText(R.id.tv_like_num, "${item.likeCount}")
        holder.setText(R.id.tv_collect_num, "${item.collectionCount}")
        holder.setImageResource(R.id.iv_like, if (item.isLike) R.mipmap.btn_like_pre else R.mipmap.btn_like_def)
        holder.setImageResource(R.id.iv_collect, if (item.isCollection) R.mipmap.btn_collect_pre else R.mipmap.btn_collect_def)
    }

    /** logType 1 likes, 2 collects; ColType 3 marks a diary. */
    private fun likeOrCollection(logType: Int, position: Int, item: DiaryListEntity) {
        RetrofitClient.getInstance()
            .invokePostBody(
                context, "Social/AddLikeCollection",
                mapOf("LogType" to logType, "ColType" to 3, "Id" to item.id, "AppUserId" to UserDao.getUserId().toInt())
            )
            .subscribe(LikeOrCollectionObserver(this, logType, position, context, true, false))
    }
}
