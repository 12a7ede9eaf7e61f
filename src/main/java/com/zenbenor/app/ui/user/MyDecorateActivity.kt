/*
 * Collects a user's home renovation request (city, district, house layout, floor area, budget,
 * renovation type and start time) and posts it to the server. On start, init fills two
 * three-column option grids from the server, prefills the form from the user's last saved record,
 * and wires taps that open the city picker or fetch area, house type and house status lists. The
 * grid taps and the prefill write the activity's string fields. The submit button checks every
 * required input in a fixed order and only then calls addMyDecorate, which sends the fields
 * together with device and channel data and closes the screen on success.
 */
package com.zenbenor.app.ui.user

import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.AjaxHomeEntity
import com.zenbenor.app.entity.MyDecorateFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.HotCity
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.activity_my_decorate_layout.*

class MyDecorateActivity : BaseActivity() {
    //装修状态
    var decorateStatus: String? = null
    //户型
    var hourseType: String? = null
    //房源装修类型
    var decorateType: String? = null
    //装修时间
    var timeValue: String? = null

    // Both adapters are nullable fields because they are built inside init; their click handlers
    // read the other fields of this activity.
    var typeAdapter: MyAdapter? = null
    var timeAdapter: MyAdapter? = null

    override fun setLayoutId() = R.layout.activity_my_decorate_layout

    override fun init() {
        // Gives the status bar dark icons on a white background and lets the layout fit below it.
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
        }.init()

        //状态
        typeAdapter = MyAdapter().apply {
            // The grid allows one choice at a time: setChecked redraws the tapped cell as selected
            // and clears the rest.
            setOnItemClickListener { _, _, position ->
                setChecked(position)
                // Stores the selected item's key. The type is sent as ZxType and checked
                // before submit.
                decorateType = data[position].key
            }
        }
        // Three columns, so for example six options lay out as two rows of three.
        recycler_type.layoutManager = GridLayoutManager(this, 3)
        recycler_type.adapter = typeAdapter
        //时间
        timeAdapter = MyAdapter().apply {
            setOnItemClickListener { _, _, position ->
                setChecked(position)
                // Unlike the type grid, this grid stores the item's display value, not its key,
                // and addMyDecorate sends that as ZxTime.
                timeValue = timeAdapter?.data?.get(position)?.value
            }
        }
        // This request, and the option requests below, run at the same time, so their responses
        // can arrive in any order.
        getMyDecorate()
        recycler_date.layoutManager = GridLayoutManager(this, 3)
        recycler_date.adapter = timeAdapter



        // The area list depends on the city, so a tap with no city only shows a toast and sends no
        // request.
        layout_area.setOnClickListener {
            if (tv_city.text.isNullOrEmpty()) {
                showCenterToast("请先选择城市")
                return@setOnClickListener
            }
            getAreaType(tv_city.text.toString())
        }
        layout_house_type.setOnClickListener {
            getHouseType()
        }

        // Each option grid is filled once, when the screen opens; it stays empty if its request
        // fails.
        getDecorateType()
        getDecorateTime()

        layout_decorate_type.setOnClickListener {
            getHouseStatus()
        }
        layout_city.setOnClickListener {
            initCityList()
        }
        // The first failing check shows its toast and stops the submit, so with both city and area
        // blank only the city message appears.
        btn_commit.setOnClickListener {
            when {
                tv_city.text.isNullOrEmpty() -> showCenterToast("请选择城市")
                tv_area.text.isNullOrEmpty() -> showCenterToast("请选择地区")
                tv_hourse_type.text.isNullOrEmpty() -> showCenterToast("请选择户型")
                edit_size.text.toString().toDoubleOrNull() == null -> showCenterToast("请填写房屋面积")
                edit_money.text.toString().toDoubleOrNull() == null -> showCenterToast("请填写装修预算")
                decorateType.isNullOrEmpty() -> showCenterToast("请选择装修类型")
                timeValue.isNullOrEmpty() -> showCenterToast("请选择时间")
                else -> addMyDecorate()
            }
        }
    }

    // Name and Phone come from the stored user and may be null. hourseType and decorateStatus are
    // not checked on submit, so either can also go out as null. Bbly and BidPageLocation are fixed
    // values.
    private fun addMyDecorate() {
        RetrofitClient
            .getInstance()
            .invokePostBody(
                this,
                "User/AddMyZsbb",
                mapOf<String, Any?>(
                    "Name" to UserDao.getUserInfo()?.nickName,
                    "CityName" to tv_city.text.toString(),
                    "Bbaddr" to tv_area.text.toString(),
                    "AndroidId" to DeviceUtils.getAndroidID(),
                    "ApplyName" to AppUtils.getAppPackageName(),
                    "OAID" to UserDao.oaId,
                    "Ip" to NetworkUtils.getIPAddress(true),
                    "Phone" to UserDao.getUserInfo()?.mobile,
                    "Bbmj" to edit_size.text.toString().toDouble(),
                    "ZxTime" to timeValue,
                    "ZxType" to decorateType,
                    "HouseType" to hourseType,
                    "SourceChannel" to getChannel(this),
                    "HouseStatus" to decorateStatus,
                    "Bbys" to edit_money.text.toString().toDouble(),
                    "Bbly" to 1,
                    "BidPageLocation" to "A10-1"
                )
            ).subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, true, false) {
                // A successful add closes this screen, and the form is gone.
                override fun onSuccess(t: BaseResponse<List<Any>>?) {
                    showBottomToast("添加成功")
                    finish()
                }

                // On failure the screen stays open with its input, so the user can submit again.
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }

    private fun getAreaType(cityName: String) {
        RetrofitClient
            .getInstance()
            .invokePostBody(this, "Citytbl/GetAreaTbl", mapOf<String, Any>("CityName" to cityName))
            .subscribe(GetAreaTypeObserver(this, this, false, false))
    }

    // The hot cities and the located city are fixed here; onLocate does nothing, so the located
    // city never changes.
    private fun initCityList() {
        val list = ArrayList<HotCity>().apply {
            add(HotCity("北京", "北京", "101010100"))
            add(HotCity("上海", "上海", "101020100"))
            add(HotCity("广州", "广东", "101280101"))
            add(HotCity("深圳", "广东", "101280601"))
            add(HotCity("杭州", "浙江", "101210101"))
        }
        val locatedCity = LocatedCity("重庆", "重庆", "001210100")
        CityPicker.from(this)
            .setLocatedCity(locatedCity)
            .setHotCities(list)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    // A new city clears the chosen area, because areas belong to a city. Picking
                    // the same city keeps it. A null pick clears both fields.
                    if (tv_city.text.toString() != data?.cityname) tv_area.text = ""
                    tv_city.text = data?.cityname
                }

                override fun onCancel() {

                }

                override fun onLocate() {

                }
            })
            .show()
    }

    // Fills the time grid: setNewInstance replaces the adapter's whole list with the server's
    // list, so no option starts checked.
    private fun getDecorateTime() {
        RetrofitClient
            .getInstance()
            .invokePostBody(this, "User/GetZxTime", mapOf<String, Any>())
            .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    t?.data?.let { timeAdapter?.setNewInstance(it as MutableList<MyDecorateFlagEntity>) }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }

    private fun getHouseType() {
        RetrofitClient
            .getInstance()
            .invokePostBody(this, "User/GetHouseType", mapOf<String, Any>())
            .subscribe(GetHouseTypeObserver(this, this, false, false))
    }


    private fun getHouseStatus() {
        RetrofitClient
            .getInstance()
            .invokePostBody(this, "User/GetHouseStatus", mapOf<String, Any>())
            .subscribe(GetHouseStatusObserver(this, this, false, false))
    }

    // Fills the type grid with the same pattern as getDecorateTime; each item's key becomes
    // decorateType when it is tapped.
    private fun getDecorateType() {
        RetrofitClient
            .getInstance()
            .invokePostBody(this, "User/GetZxType", mapOf<String, Any>())
            .subscribe(object : RecObserver<BaseResponse<List<MyDecorateFlagEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>>?) {
                    t?.data?.let { typeAdapter?.setNewInstance(it as MutableList<MyDecorateFlagEntity>) }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }

    // Loads the user's saved requests by phone number and copies only the first one into the form.
    private fun getMyDecorate() {
        RetrofitClient
            .getInstance()
            .invokePostBody(this, "User/AjaxUserAddZsbb", mapOf<String, Any?>("Phone" to UserDao.getUserInfo()?.mobile))
            .subscribe(object : RecObserver<BaseResponse<List<AjaxHomeEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<AjaxHomeEntity>>?) {
                    t?.data?.let {
                        // An empty list leaves the form blank. A prefilled record does not check
                        // any grid cell, and timeValue stays unset, so a time must still be
                        // tapped.
                        if (!it.isEmpty()) {
                            val entity = it[0]
                            edit_size.setText("${entity.bbmj}")
                            edit_money.setText("${entity.bbys}")
                            tv_city.text = entity.cityName
                            tv_area.setText(entity.bbaddr)
                            tv_hourse_type.text = entity.houseTypeName
                            // The layout's id goes into hourseType as text, while the view shows
                            // its name.
                            hourseType = "${entity.houseType}"
                            // Sets decorateType from the saved record, so the type check on
                            // submit can pass without a tap in the grid.
                            decorateType = entity.zxType
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }


    // Shows each option as a cell; the item's isChecked flag decides its selected or plain look.
    class MyAdapter :
        BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_my_home_flag, null) {
        /**
         * Both branches set the background and text colour, because recycled holders may still
         * show the style of an earlier item.
         */
        override fun convert(holder: BaseViewHolder, item: MyDecorateFlagEntity) {
            holder.setText(R.id.tv_name, item.value)
            val tv = holder.getView<TextView>(R.id.tv_name)
            if (item.isChecked) {
                holder.setBackgroundResource(R.id.tv_name, R.drawable.shape_my_home)
                tv.setTextColor(Color.parseColor("#3EE5B1"))
            } else {
                holder.setBackgroundResource(R.id.tv_name, R.drawable.shape_fffafafa_r5)
                tv.setTextColor(Color.parseColor("#636363"))
            }
        }

        /**
         * Goes through every item, so exactly one item is checked when position is in range; a
         * position outside the list leaves none checked.
         */
        fun setChecked(position: Int) {
            data.apply {
                forEachIndexed { index, myFlagEntity ->
                    myFlagEntity.isChecked = position == index
                }
            }
            // Redraws the whole grid, because both the old cell and the new cell change.
            notifyDataSetChanged()
        }

        /**
         * Clears every flag, so no cell shows as selected.
         */
        fun clearChecked() {
            data.apply {
                forEach {
                    it.isChecked = false
                }
            }
            notifyDataSetChanged()
        }
    }
}
