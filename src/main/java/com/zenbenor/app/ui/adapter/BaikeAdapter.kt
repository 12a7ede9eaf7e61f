package com.zenbenor.app.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.BaseDicEntity

/**
 * Content list of the encyclopedia: one section a tab (same list and positions as BaikeTabAdapter),
 * its name over a grid of its child entries.
 */
class BaikeAdapter : BaseQuickAdapter<BaseDicEntity, BaseViewHolder>(R.layout.item_baike_layout, null) {
    override fun convert(holder: BaseViewHolder, item: BaseDicEntity) {
        holder.setText(R.id.tv_title, item.name)
        val childList = holder.getView<RecyclerView>(R.id.rv_child)
        childList.layoutManager = GridLayoutManager(context, 3)
        val childAdapter = BaikeChildAdapter()
        childList.adapter = childAdapter
        childAdapter.setNewInstance(item.childList ?: mutableListOf())
    }
}
