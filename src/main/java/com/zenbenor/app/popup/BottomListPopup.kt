/*
 * Shows a bottom sheet that lists MyDecorateFlagEntity items by their value text and hands the
 * tapped entry back to the caller. The list and listener are given at construction and kept in
 * fields until onCreate. onCreate then builds MyAdapter over the list, registers the row click and
 * binds the adapter to the recycler in the pop_bottom_list layout. Each tap reports the flag and
 * then dismisses the sheet.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyDecorateFlagEntity

class BottomListPopup(context: Context) : BottomPopupView(context) {
    var myAdapter: MyAdapter? = null
    var dataList: List<MyDecorateFlagEntity>? = null
    var itemClick: OnItemClickListener? = null

    /**
     * This constructor is the one that supplies data. If the popup is built with only a context,
     * dataList and itemClick stay null, and a tap just closes the sheet.
     */
    constructor(
        context: Context,
        dataList: List<MyDecorateFlagEntity>,
        itemClick: OnItemClickListener
    ) : this(
        context
    ) {
        this.dataList = dataList
        this.itemClick = itemClick
    }

    override fun onCreate() {
        super.onCreate()

        myAdapter = MyAdapter()
        myAdapter?.setNewInstance(dataList as MutableList<MyDecorateFlagEntity>?)
        myAdapter?.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (itemClick != null) {
                    val flag = adapter.data[i] as MyDecorateFlagEntity
                    itemClick?.itemClick(flag)
                }
                // Dismissal runs on every tap, after the listener, whether or not a listener was
                // supplied.
                dismiss()
            }

        })


        findViewById<RecyclerView>(R.id.bottom_list_recycler).layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.bottom_list_recycler).adapter = myAdapter

    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bottom_list
    }

    interface OnItemClickListener {
        fun itemClick(item: MyDecorateFlagEntity)
    }

    class MyAdapter : BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_mydecorate_flag_layout){
        /**
         * Each row shows only the flag's value, using the itemTitle view of the shared row layout.
         */
        override fun convert(holder: BaseViewHolder, item: MyDecorateFlagEntity) {
            holder.setText(R.id.itemTitle, item.value)
        }
    }


}
