/*
 * Shows a four-column grid of flag entries, fetched from the "Zsgs/GetCompanyNeedType" endpoint,
 * inside a partial-shadow popup, and reports the tapped entry to an OnItemClickListener. onCreate
 * builds the grid and its adapter before starting the request, so the response fills an adapter
 * that already exists. A tap passes the entry to itemClick and then dismisses, and every dismissal
 * ends in the listener's dismiss callback.
 */
package com.zenbenor.app.popup

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver

class ScreenPopup(context: Context) : PartShadowPopupView(context) {
    /**
     * Created in onCreate and null until then, which is why every use goes through a safe call.
     */
    private var mAdapter: MyAdapter? = null

    constructor(context: Context, listener:OnItemClickListener):this(context){
        this.itemClickListener=listener
    }

    var itemClickListener: OnItemClickListener? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.pop_recyclerView).layoutManager = GridLayoutManager(context, 4)
        mAdapter = MyAdapter()
        findViewById<RecyclerView>(R.id.pop_recyclerView).adapter = mAdapter
        getSceenFlagList()

        // itemClick runs before dismiss(), so the listener gets the selection first and its
        // dismiss callback afterwards through onDismiss.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            itemClickListener?.itemClick(adapter.data?.get(position) as MyDecorateFlagEntity)
            dismiss()
        }
    }

    private fun getSceenFlagList() {
        RetrofitClient.getInstance().invokePostBody(context, "Zsgs/GetCompanyNeedType", emptyMap())
                .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(context,false,false){
                    override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                        // A missing or empty list leaves the adapter unchanged, so on first load
                        // the grid simply stays empty.
                        if (t?.data!=null&&t.data.isNotEmpty()){
                            // setNewInstance replaces the adapter's whole list with the response
                            // list instead of appending to it.
                            mAdapter?.setNewInstance(t?.data as MutableList<MyDecorateFlagEntity>?)
                        }
                    }

                    override fun onFail(msg: String, code: Int) {

                    }
                 })
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, both after a tap and when the popup is closed without one.
        itemClickListener?.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_screen_layout
    }

    class MyAdapter() :
            BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_pop_screen_area_layout) {
        override fun convert(helper: BaseViewHolder, item: MyDecorateFlagEntity) {
            // Each grid cell shows only the entry's value.
            helper.setText(R.id.item_screen_btn,item.value)
        }

    }

    interface OnItemClickListener {
        fun itemClick(item: MyDecorateFlagEntity?)
        fun dismiss()
    }


}
