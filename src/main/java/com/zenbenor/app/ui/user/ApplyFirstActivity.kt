/*
 * First, simplified merchant application form: the user picks a city, enters a company name and
 * their own name, picks a company type, and the form posts an application. The screen registers
 * with EventBus in init and unregisters in onDestroy, so a City posted from elsewhere also fills
 * the city field. City selection goes through the picker, which can run a location lookup that
 * fills both the picker and UserDao. On submit, the stored phone is decrypted for display and
 * re-encrypted for sending. The type picker and the examine check are handled by separate observer
 * classes that receive this activity.
 */
package com.zenbenor.app.ui.user

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CityTabEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.startLocation
import com.zenbenor.app.utils.startSmallApp
import com.zenbenor.app.widget.citypicker.CityPicker
import com.zenbenor.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.app.widget.citypicker.model.City
import com.zenbenor.app.widget.citypicker.model.HotCity
import com.zenbenor.app.widget.citypicker.model.LocateState
import com.zenbenor.app.widget.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.activity_first_apply_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description: 商家第一次简单界面
 */
class ApplyFirstActivity : BaseActivity() {
    /**
     * value1 gates submission and becomes GsNeedTypeId; value2 and value3 are sent with their last
     * character cut off.
     */
    var value1: String? = ""
    var value2: String? = ""
    var value3: String? = ""
    var companyTypeId = 0
    override fun setLayoutId(): Int {
        return R.layout.activity_first_apply_layout
    }

    /**
     * Called by BaseActivity with the layout from setLayoutId; it wires every click handler and
     * starts the examine check at once.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.colorWhite) //修改状态栏颜色
        mImmersionBar.init()
        tv_offer.setOnClickListener {
            startSmallApp(this,"place2")
        }
        tv_back.setOnClickListener{
            finish()
        }
        tv_help.setOnClickListener {

            startActivity(
                Intent(this, WebViewActivity().javaClass).putExtra(
                    "url",
                    "https://m.decor-platform.example/app/EntryInstructions.html?${getChannel(this)}"
                )
            )
        }
        isExamine()
        // The stored mobile is decrypted for display; firstApply encrypts the field again before
        // sending.
        edit_phone.text = AESEncrypt.decrypt(UserDao.getUserInfo()?.mobile)
        edit_city.setOnClickListener {
            // The picker opens whether the location permission is granted or denied; denial only
            // adds a toast, and the user can still pick a city by hand.
            if (!XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
                XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION)
                    .interceptor(PermissionInterceptor())
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            choiceCity()
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            if (doNotAskAgain) {
                                showBottomToast("您已拒绝授权，无法获取当前位置信息，请前往设置页面手动开起相关权限")
                            }else{
                                showBottomToast("获取权限失败，无法获取当前位置信息")
                            }
                            choiceCity()
                        }
                    })
            } else {
                choiceCity()
            }
            }
        // The checks run in order (city, company name, company type, caller name), and the first
        // failure shows a toast and stops; the phone field is not checked.
        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_city.text.toString().trim())){
                showCenterToast("请输入企业所在城市")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_name.text.toString().trim())){
                showCenterToast("请输入企业名称")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(value1)){
                showCenterToast("请选择装修公司类型")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_call.text)){
                showCenterToast("请输入您的称呼")
                return@setOnClickListener
            }
            // The remark is hidden before the request starts, so it stays hidden even if the
            // request fails.
            tv_remark.visibility = View.GONE
            firstApply(edit_city.text.toString().trim(),edit_name.text.toString().trim(),edit_phone.text.toString().trim())
        }
        edit_type.setOnClickListener {
            getCompanyTypeList()
        }
    }
    var cityPickerLocation = false
    /**
     * The picker is opened on both the granted and the denied permission paths, and onLocate calls
     * startLocation in either case.
     */
    @SuppressLint("MissingPermission")
    fun choiceCity() {
        val hotCities: MutableList<HotCity> = ArrayList<HotCity>()
        // The list has a single hot city.
        hotCities.add(HotCity("重庆", "重庆", "1"))
        CityPicker.from(this)
            .setHotCities(hotCities)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    edit_city.text = data?.cityname?.replace("重庆市","重庆")
                }

                // A null address ends the lookup silently, and the picker is left without a
                // located city.
                override fun onLocate() {
                    val address = startLocation(this@ApplyFirstActivity)
                    if (address != null) {
                        getLocation(
                            address.locality,
                            address.locality,
                            address.subLocality
                        )
                    }

                }

                override fun onCancel() {
                }

            })
            .show()
    }

    /**
     * The locality is sent as both Province and City; area defaults to an empty string when not
     * given.
     */
    private fun getLocation(province: String, city: String, area:String = "") {
        RetrofitClient.getInstance()
            .invokePostBody(this, "Citytbl/GetLocation", mapOf("Province" to province, "City" to city, "Area" to area))
            .subscribe(object : RecObserver<BaseResponse<List<CityTabEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<CityTabEntity>>?) {
                    t?.data?.let { 
                        // Only the first result is used; an empty or null list changes nothing.
                        if (it.isNotEmpty()) {
                            CityPicker.from(this@ApplyFirstActivity)
                                .locateComplete(
                                    LocatedCity(
                                        it[0].cityname,
                                        it[0].cityname,
                                        it[0].cityid.toString()
                                    ), LocateState.SUCCESS
                                )
                            // Persisting here makes the located city the stored user city, not
                            // just the value in this form.
                            UserDao.setCityName(it[0].cityname)
                            UserDao.setCityId(it[0].cityid)
                            // replace strips every occurrence of that character, not just a
                            // trailing one.
                            edit_city.text = it[0].cityname?.replace("市","")
                        }
                    }
                }

                // A failed lookup is ignored, so the city field keeps whatever it held before.
                override fun onFail(msg: String, code: Int) {

                }
            })
    }

    /**
     * Delivered on the main thread because it writes to a view; this overload is the EventBus
     * entry point and is separate from the no-argument picker launcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun choiceCity(city: City) {
        edit_city.text = city.cityname
    }

    /**
     * The phone parameter is the decrypted text from edit_phone, and it is encrypted again for the
     * Phone field.
     */
    private fun firstApply(cityName: String, gsName: String, phone:String) {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,
                "Zsgs/FirstExamineZsCompany",
                mapOf(
                    "CityName" to cityName,
                    "GsName" to gsName,
                    "GsNeedTypeId" to value1?.toInt(),
                    "GsDecorationTypeStr" to value2?.substring(0, value2?.length!! - 1),
                    "GsDecorationModeStr" to value3?.substring(0, value3?.length!! - 1),
                    "UserName" to edit_call.text.toString(),
                    "SourceChannel" to getChannel(this),
                    "Phone" to AESEncrypt.encrypt(phone)
                )
            )
            .subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {
                // The screen closes only after the server reports success.
                override fun onSuccess(t: BaseResponse<Any>?) {
                    showCenterToast("商家第一次简单入驻申请已经提交")
                    finish()
                }

                // On failure the form stays open with its inputs intact, and the server message is
                // shown.
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * The mobile is sent as stored by UserDao, without the decryption used for the display field.
     */
    private fun isExamine() {
        RetrofitClient.getInstance()
            .invokePostBody(this, "Zsgs/AjaxZsCompanyIsExamine", mapOf("Phone" to UserDao.getUserInfo()?.mobile))
            .subscribe(IsExamineObserver(this, this, true, false))
    }

    /**
     * Unregistering here matches the register call in init, so no events reach a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 获取公司资质类型
     */
    private fun getCompanyType() {

        // Posts an empty body, and the result goes to GetCompanyTypeObserver along with this
        // activity.
        RetrofitClient.getInstance()
            .invokePostBody(this, "Zsgs/GetCompanyNeedType", mapOf())
            .subscribe(GetCompanyTypeObserver(
                this,
                this,
                false,
                false
            ))
    }
    /**
     * 获取公司全部类型列表
     */
    private fun getCompanyTypeList() {

        // Runs on each tap of the type field and posts an empty body; the result goes to
        // GetCompanyTypeListObserver along with this activity.
        RetrofitClient.getInstance()
            .invokePostBody(this, "Zsgs/GetNewCompanyAllType", mapOf())
            .subscribe(GetCompanyTypeListObserver(
                this,
                this,
                false,
                false
            ))
    }
}
