/*
 * Binds each topic found by a search. It shows the title, the browse count followed by "次浏览", and
 * the image that loadImg fetches from the address getPicUrl builds.
 */
package com.zenbenor.app.ui.circle.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.TopicsDetailEntity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg

class SearchTopicsAdapter : BaseQuickAdapter<TopicsDetailEntity, BaseViewHolder>(R.layout.item_search_topics) {

    override fun convert(holder: BaseViewHolder, item: TopicsDetailEntity) {
        holder.setText(R.id.tv_content, item.topicsTitle);
        // The count is turned into text before the suffix is added. Example: topicsBrowseTimes 12
        // shows as "12次浏览".
        holder.setText(R.id.tv_looknum, item.topicsBrowseTimes.toString() + "次浏览");
        val iconView = holder.getView<ImageView>(R.id.iconView)
        loadImg(context, iconView, getPicUrl(item.topicsImg))
    }
}
