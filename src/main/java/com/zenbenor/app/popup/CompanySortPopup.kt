/*
 * Shows a dropdown popup with a partial shadow that lists company sort options and reports the
 * user's choice. When the popup is created, it sets up a list and sends a POST request to
 * "Zsgs/GetCompanySort" with an empty body. A successful response fills the adapter. Tapping a row
 * passes that entity to the optional listener and then closes the popup. On any close, the
 * listener's dismiss callback runs.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener as AdapterItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver

class CompanySortPopup : PartShadowPopupView {
    private var mAdapter: MyAdapter? = null
    var itemClickListener: OnItemClickListener? = null

    /**
     * The itemClick callback receives the tapped entity. The dismiss callback fires from
     * onDismiss, so it runs even when no item was chosen.
     */
    interface OnItemClickListener {
        fun itemClick(item: MyDecorateFlagEntity)
        fun dismiss()
    }

    constructor(context: Context) : super(context) {}
    constructor(
        context: Context,
        itemClickListener: OnItemClickListener
    ) : this(context) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.pop_recyclerView).layoutManager =
            LinearLayoutManager(context)
        mAdapter = MyAdapter()
        findViewById<RecyclerView>(R.id.pop_recyclerView).adapter = mAdapter
        getSceenFlagList()
        mAdapter?.setOnItemClickListener(object : AdapterItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (itemClickListener != null) {
                    // The entity is read from the adapter's data at the tapped position. This
                    // callback runs before dismiss(), so the caller gets the choice before its own
                    // dismiss callback.
                    itemClickListener!!.itemClick(adapter.data[i] as MyDecorateFlagEntity)
                }
                dismiss()
            }
        })
    }


    private fun getSceenFlagList() {
        RetrofitClient.getInstance()
            .invokePostBody(context, "Zsgs/GetCompanySort", emptyMap())
            .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(context, false, false) {
                override fun onSuccess(value: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    // A null or empty list leaves the adapter showing nothing.
                    if (value?.data != null && !value.data.isEmpty()) {
                        mAdapter?.setNewInstance(value.data as MutableList<MyDecorateFlagEntity>?)
                    }
                }

                // Failures are ignored, so the list simply stays empty.
                override fun onFail(msg: String, code: Int) {}
            })
    }


    override fun onDismiss() {
        super.onDismiss()
        if (itemClickListener != null) {
            itemClickListener!!.dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        // This layout must contain pop_recyclerView, because onCreate looks it up by that id.
        return R.layout.pop_screen_layout
    }

    class MyAdapter : BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(
        R.layout.item_pop_sort_layout, null
    ) {
        override fun convert(helper: BaseViewHolder, item: MyDecorateFlagEntity) {
            // Each row shows the entity's value in sort_value and its des in filter_text.
            helper.setText(R.id.sort_value, item.value)
            helper.setText(R.id.filter_text, item.des)
        }
    }
}
