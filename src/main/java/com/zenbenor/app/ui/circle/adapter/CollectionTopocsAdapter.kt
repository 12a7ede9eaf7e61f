/*
 * Shows a list of collected answers. Each row displays the author avatar, the answer text, its
 * counters and a three-column grid of the answer's images. Tapping the like or collection area
 * does not call the server directly. It posts a partial change with payload 1 or 2, which routes
 * to the payload `convert`. That method sends the toggle and, once the server accepts it, flips
 * the flag and count on the same entity object and redraws only the counters and icon. The entity
 * instance is the state the full bind and the payload bind share.
 */
package com.zenbenor.app.ui.circle.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CollectionTopicsEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.image.loadCircleImg

class CollectionTopocsAdapter : BaseQuickAdapter<CollectionTopicsEntity, BaseViewHolder>(R.layout.item_collection_qa_layout) {
    override fun convert(holder: BaseViewHolder, item: CollectionTopicsEntity) {
        loadCircleImg(context, holder.getView<ImageView>(R.id.image_user), getPicUrl(item.appUserHeadImg))
        holder.setText(R.id.tv_name, item.appUserName)
        holder.setText(R.id.tv_clolection_content, item.answerContent)
        holder.setText(R.id.tv_star_num, item.likeCount.toString())
        holder.setText(R.id.tv_question, item.title)
        holder.setText(R.id.tv_read_num, item.commentCount.toString())
        holder.setText(R.id.tv_colllec_num, item.collectionCount.toString())
        val recyclerView = holder.getView<RecyclerView>(R.id.recycle_view_images)
        // A new ImageAdapter and grid manager are made on every full bind, so a recycled row never
        // keeps the previous item's images.
        val adapter = ImageAdapter()
        // The full bind always shows the collected icon whatever isCollection holds; only the
        // payload bind chooses the icon from the flag.
        holder.setBackgroundResource(R.id.iv_collection, R.mipmap.icon_collection_click)
        val layoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = layoutManager
        // When answerImgList is null, the fresh adapter stays empty and the grid shows nothing.
        item.answerImgList?.run {
            adapter.setNewInstance(this)
        }
        //点赞操作
        holder.getView<LinearLayout>(R.id.llyLike).setOnClickListener {
            // Position is read at click time, not bind time. Payload 1 marks a like tap and
            // payload 2 a collection tap; the payload convert below sends them.
            notifyItemChanged(holder.adapterPosition, 1)
        }
        //收藏问答
        holder.getView<LinearLayout>(R.id.llyCollection).setOnClickListener {
            notifyItemChanged(holder.adapterPosition, 2)
        }
        // The adapter is attached after its data is set, so the grid lays out its final list once.
        recyclerView.adapter = adapter
    }

    /**
     * The partial bind of a tap: payload 1 likes and payload 2 collects the row's answer (ColType
     * 5). Once the server accepts a toggle, the flag flips and its count moves by one.
     */
    override fun convert(holder: BaseViewHolder, item: CollectionTopicsEntity, payloads: List<Any>) {
        // RecyclerView can merge pending payloads, for example [1, 2] when both taps land before a
        // redraw, and each one sends its own request. A duplicate such as [1, 1] sends two like
        // toggles, and their successes cancel out.
        for (logType in payloads) {
            RetrofitClient.getInstance().invokePostBody(
                context, "Social/AddLikeCollection", mapOf(
                    "LogType" to logType,
                    "Id" to item.id,
                    "AppUserId" to UserDao.getUserId().toInt(),
                    "ColType" to 5
                )
            ).subscribe(object : RecObserver<BaseResponse<Any>>(context, true, false) {
                // Counters change only after the server replies: with likeCount 4 and isLike 1, a
                // like success leaves likeCount 3 and isLike 0.
                override fun onSuccess(t: BaseResponse<Any>?) {
                    if (logType == 1) {
                        // The count is adjusted before the flag flips because it reads the old
                        // flag to choose +1 or -1.
                        item.likeCount += if (item.isLike == 1) -1 else 1
                        item.isLike = if (item.isLike == 1) 0 else 1
                    } else {
                        item.collectionCount += if (item.isCollection == 1) -1 else 1
                        item.isCollection = if (item.isCollection == 1) 0 else 1
                    }
                    // The row is redrawn only while it still shows this answer.
                    if (getItemOrNull(holder.adapterPosition - headerLayoutCount) !== item) return
                    holder.setText(R.id.tv_star_num, item.likeCount.toString())
                    holder.setText(R.id.tv_colllec_num, item.collectionCount.toString())
                    holder.setBackgroundResource(R.id.iv_collection,
                        if (item.isCollection == 1) R.mipmap.icon_collection_click else R.mipmap.icon_qa_colloec)
                }

                // On failure the flag and counts stay as they were.
                override fun onFail(msg: String, code: Int) {
                    msg.showBottomToast()
                }
            })
        }
    }
}
