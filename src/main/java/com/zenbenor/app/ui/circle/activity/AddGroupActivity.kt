/*
 * Collects a city, a house area and a decoration stage, posts them to the server, and on success
 * adds the user to the group passed in through start. init reads the group extra and wires the
 * clickable rows. The location row opens CityPicker: its pick callback sets cityId, and its locate
 * callback turns the device address into a server city through getLocation. The stage row requests
 * decoration types and hands the reply to GetDecorateTypeObserver. The join button checks its
 * fields before calling commit, and joinGroup is reached only from commit's success callback, so
 * the two requests always run in that order.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CityTabEntity
import com.zenbenor.app.entity.HotGroupListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.startLocation
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.HotCity
import com.zenbenor.app.widget.citypicker.model.LocateState
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.activity_join_group_layout.*

class AddGroupActivity : BaseActivity() {

    // Stays zero until a city is picked, and the join button blocks submission while it is zero.
    var cityId: Int = 0//城市ID
    // The join button refuses to submit while this is zero.
    var stageValue: Int = 0//装修阶段ID
    // Sent unchanged as IsRecommend in commit, and nothing in this class changes it from true.
    var isCommend = true//是否推荐
    // The group to join after commit succeeds. It stays null when no extra was passed, and then
    // commit still posts but joinGroup is skipped.
    var group: HotGroupListEntity? = null

    companion object {
        /**
         * Puts the group in the intent under the key "group", which init reads back with
         * getSerializableExtra.
         */
        fun start(context: Context, group: HotGroupListEntity) {
            val intent = Intent(context, AddGroupActivity().javaClass)
            intent.putExtra("group", group)
            context.startActivity(intent)
        }
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_join_group_layout
    }

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        if (intent.getSerializableExtra("group") != null) {
            group = intent.getSerializableExtra("group") as HotGroupListEntity?
        }
        layout_location.setOnClickListener {
            initCityList()
        }

        // Checks run in the order city, area, stage, so only the first missing field is toasted,
        // and commit never runs with cityId or stageValue at zero or with an empty area.
        btn_join.setOnClickListener {
            if (cityId == 0) {
                "请选择城市".showBottomToast()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(tv_size.text.toString())) {
                "请输入房屋面积".showBottomToast()
                return@setOnClickListener
            }
            if (stageValue == 0) {
                "请选择装修类型".showBottomToast()
                return@setOnClickListener
            }
            commit()
        }

        //选择两者认知程度
        layout_know.setOnClickListener(KnowLevelClickListener(this))

        layout_stage.setOnClickListener {
            //选择装修阶段
            getDecorateType()
        }
    }

    private fun commit() {
        RetrofitClient.getInstance().invokePostBody(
            this, "Zsbb/NewAddZsbb", mapOf(
                "phone" to UserDao.getUserInfo()?.mobile,
                "CityId" to cityId,
                "Mj" to tv_size.text.toString().toDouble(),
                "SourceChannel" to getChannel(this),
                "HouseId" to stageValue,
                "IsRecommend" to isCommend
            )
        )
            .subscribe(object :
                RecObserver<BaseResponse<Any>>(this@AddGroupActivity, true, false) {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    // joinGroup runs only when id, imGroupId and name are all non-null. For
                    // example, a group with id 12 but no imGroupId is skipped without any message.
                    if (group?.name != null && group?.imGroupId != null) {
                        group?.id?.let { group?.imGroupId?.let { it1 -> group?.name?.let { it2 -> joinGroup(it, it1, it2) } } }
                    }
                }


                // On failure only the server message is shown, and no group join is attempted.
                override fun onFail(msg: String, code: Int) {
                    msg.showBottomToast()
                }
            })


    }

    // Adds the current user to the group by its numeric id. The user id is sent as an Int parsed
    // from UserDao.getUserId(), together with the stored nickname.
    private fun joinGroup(groupId: Int, imGroupId: String, groupName: String) {
        RetrofitClient.getInstance().invokePostBody(
            this, "Social/AddNewGroup", mapOf(
                "AppUserId" to UserDao.getUserId().toInt(),
                "GroupId" to groupId,
                "NickName" to UserDao.getUserInfo()?.nickName
            )
        )
            .subscribe(object :
                RecObserver<BaseResponse<MutableList<Any>>>(this@AddGroupActivity, true, false) {
                override fun onSuccess(t: BaseResponse<MutableList<Any>>?) {

                }


                override fun onFail(msg: String, code: Int) {
                    msg.showBottomToast()
                }
            })
    }

    // Posts an empty body to User/GetZxType and leaves handling of the reply to
    // GetDecorateTypeObserver, which receives this activity.
    private fun getDecorateType() {
        RetrofitClient.getInstance().invokePostBody(
            this, "User/GetZxType", emptyMap()
        )
            .subscribe(GetDecorateTypeObserver(this, this, false, false))
    }

    // Builds a new picker on each tap of the location row. It has five fixed hot cities and a
    // fixed located city, which is shown until getLocation reports a match.
    private fun initCityList() {
        val hotCities = ArrayList<HotCity>()
        hotCities.add(HotCity("北京", "北京", "101010100"))
        hotCities.add(HotCity("上海", "上海", "101020100"))
        hotCities.add(HotCity("广州", "广东", "101280101"))
        hotCities.add(HotCity("深圳", "广东", "101280601"))
        hotCities.add(HotCity("杭州", "浙江", "101210101"))
        CityPicker.from(this)
            .setLocatedCity(LocatedCity("重庆", "重庆", "001210100"))
            .setHotCities(hotCities)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    tv_location.text = data?.cityname
                    // Picking a city sets both the label and cityId, which satisfies the join
                    // button's first check.
                    cityId = data?.cityid!!
                }

                override fun onLocate() {
                    // Resolves the device address and sends its locality as both province and
                    // city, with subLocality as the area. Nothing happens if no address comes
                    // back.
                    val address = startLocation(this@AddGroupActivity)
                    if (address != null)
                        getLocation(address.locality, address.locality, address.subLocality)


                }

                override fun onCancel() {

                }
            })
            .show()
    }


    // Asks the server to match the place names against its city table. area defaults to an empty
    // string when it is left out.
    private fun getLocation(
        province: String,
        city: String,
        area: String? = ""
    ) {
        RetrofitClient.getInstance().invokePostBody(
            this, "Citytbl/GetLocation", mapOf(
                "Province" to province,
                "City" to city,
                "Area" to area
            )
        )
            .subscribe(object :
                RecObserver<BaseResponse<MutableList<CityTabEntity>>>(
                    this@AddGroupActivity,
                    false,
                    false
                ) {
                // Only the first match is used: it updates the picker's located city with SUCCESS
                // and sets the label. A null or empty list leaves both unchanged.
                override fun onSuccess(t: BaseResponse<MutableList<CityTabEntity>>?) {
                    val list = t?.data
                    if (list!=null&&list.size > 0) {
                        CityPicker.from(this@AddGroupActivity)
                            .locateComplete(
                                LocatedCity(
                                    list!![0].cityname,
                                    list!![0].cityname,
                                    list[0].cityid.toString()
                                ), LocateState.SUCCESS
                            )
                        tv_location.text = list!![0].cityname
                    }

                }


                // Lookup errors are ignored, so the picker keeps its fixed located city.
                override fun onFail(msg: String, code: Int) {

                }
            })
    }


}
