/*
 * A partial-shadow popup that lists one city's areas in a three-column grid. onCreate installs the
 * adapter and starts the "Citytbl/GetAreaTbl" request for cityName, and the response fills the
 * grid. Tapping an area passes it to the listener and then dismisses. Every dismissal, including
 * after a tap, also calls the listener's dismiss.
 */
package com.zenbenor.app.popup

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.AreaEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.utils.showCenterToast

/**
 * 条件筛选
 */
class ScreenAreaPopup(context: Context) : PartShadowPopupView(context) {


    private var mAdapter: MyAdapter? = null
    /**
     * Stays null with the one-argument constructor, and is then sent as a null CityName.
     */
    private var cityName: String? = null
    var itemClickListener: AreaClickListener? = null

    constructor(context: Context, cityName: String, itemClickListener: AreaClickListener) : this(context) {
        this.cityName = cityName
        this.itemClickListener = itemClickListener
    }


    override fun getImplLayoutId(): Int {
        return R.layout.pop_screen_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.pop_recyclerView).layoutManager = GridLayoutManager(context, 3)
        mAdapter = MyAdapter()
        // The position indexes the adapter's data, which holds the AreaEntity list from the
        // response. The order is itemClick, then dismiss, then the listener's dismiss from
        // onDismiss.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            itemClickListener?.itemClick(adapter.data[position] as AreaEntity)
            dismiss()
        }
        findViewById<RecyclerView>(R.id.pop_recyclerView).adapter = mAdapter
        // The grid is empty until the response arrives.
        getAreaTbl()
    }


    /**
     * Each cell shows only the entity's areaname.
     */
    class MyAdapter : BaseQuickAdapter<AreaEntity, BaseViewHolder>(R.layout.item_pop_screen_area_layout) {
        override fun convert(holder: BaseViewHolder, item: AreaEntity) {
            holder.setText(R.id.tv_text, item.areaname)
        }
    }

    private fun getAreaTbl() {
        RetrofitClient.getInstance()
            .invokePostBody(context, "Citytbl/GetAreaTbl", mapOf("CityName" to cityName))
            .subscribe(object : RecObserver<BaseResponse<List<AreaEntity>>>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<AreaEntity>>?) {
                    // A null or empty result leaves the adapter untouched, so the grid keeps its
                    // previous contents, or stays empty.
                    if (t?.data?.isNotEmpty() == true) {
                        mAdapter?.setNewInstance(t.data as MutableList<AreaEntity>?)
                    }
                }

                override fun onFail(msg: String, errorCode: Int) {
                    showCenterToast(msg)
                }
            })
    }


    /**
     * Runs on any dismissal, so the listener hears of it whether or not an area was picked.
     */
    override fun onDismiss() {
        super.onDismiss()
        itemClickListener?.dismiss()
    }

    interface AreaClickListener {
        fun itemClick(item: AreaEntity)
        fun dismiss()
    }


}
