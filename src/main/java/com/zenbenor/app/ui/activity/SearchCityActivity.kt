/*
 * City search screen that sends a request on each text change and lists the cities returned.
 * Picking a city posts that City object on the default EventBus and closes the screen. The
 * searchSeq counter links the text watcher to the response callbacks. Each request remembers the
 * counter value it started with, and only a response whose value is still the latest reaches the
 * list. This stops slower, older responses from overwriting newer results or a list the user has
 * cleared.
 */
package com.zenbenor.app.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.citypicker.model.City
import org.greenrobot.eventbus.EventBus

/**
 * 城市搜索
 */
class SearchCityActivity : BaseActivity() {
    var cityAdapter: CityAdapter? = null
    /**
     * Counts searches started. For example, typing "B" then "Be" starts requests 1 and 2. If
     * request 1 answers last, 1 != 2, so its response is dropped.
     */
    private var searchSeq = 0
    override fun setLayoutId(): Int {
        return R.layout.activity_city_search_layout
    }
    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        cityAdapter = CityAdapter()
        // The chosen City goes to whatever code subscribes to City events on the default bus. This
        // screen then closes, so only one city can be picked.
        cityAdapter?.setOnItemClickListener { adapter, view, position ->
            EventBus.getDefault().post(adapter.data[position] as City)
            finish()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {  finish() }

        findViewById<RecyclerView>(R.id.recyclerView_history).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_history).adapter = cityAdapter

        findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            // There is no delay or debounce, so each edit that leaves text starts a new request.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)){
                    getCityList(s.toString())
                }else{
                    // Raising the counter here makes any request still in progress stale, so it
                    // cannot refill the list after it is cleared.
                    searchSeq++
                    cityAdapter?.data?.clear()
                    cityAdapter?.notifyDataSetChanged()
                }
            }

        })

    }
    /**
     * 获取城市列表
     */
    private fun getCityList(cityName:String) {
        // Pre-increment, so this request holds the newest value, and any older request no longer
        // matches.
        val seq = ++searchSeq
        RetrofitClient.getInstance().invokePostBody(this, "Citytbl/GetCityTbl",  mapOf("CityName" to cityName))
            .subscribe(object : RecObserver<BaseResponse<List<City>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<City>>?) {
                    // A null data value or a stale sequence number leaves the list unchanged.
                    if (t?.data!=null && seq == searchSeq){
                        cityAdapter?.setNewInstance(t.data as MutableList<City>)
                    }
                }
                // A failure only shows a toast. The list keeps its previous contents.
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }
    class CityAdapter() : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_city_list_layout) {
        override fun convert(holder: BaseViewHolder, item: City) {
            holder.setText(R.id.tv_name, item.cityname)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
