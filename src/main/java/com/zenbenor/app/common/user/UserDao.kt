/*
 * Keeps app session and settings values in the default MMKV store, each exposed as a Kotlin
 * property. Each value is read once, when the object first initializes, and written back only when
 * it changes. User profile data is stored as JSON: setUserInfo turns a bean into userInfoStr,
 * which saves it, and getUserInfo parses that string into a bean it keeps in memory. The accessor
 * functions at the end forward to the same properties.
 */
package com.zenbenor.app.common.user

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.tencent.mmkv.MMKV
import com.zenbenor.app.entity.UserInfoBean
import kotlin.properties.Delegates

object UserDao {

    /**
     * These strings are the MMKV keys. Renaming one leaves the value saved under the old key
     * unreachable, so the property falls back to its default.
     */
    private const val permissionAuthExtra = "permissionAuthExtra"
    private const val permissionLocationExtra = "permissionLocationExtra"
    private const val permissionStorageExtra = "permissionStorageExtra"
    private const val messageSettingExtra = "messageSettingExtra"
    private const val appChannelExtra = "appChannelExtra"
    private const val firstLoginExtra = "firstLoginExtra"
    private const val userTokenExtra = "userTokenExtra"
    private const val AdTimeExtra = "AdTimeExtra"
    private const val userIdExtra = "userIdExtra"
    private const val oaidIdExtra = "oaIdExtra"
    private const val cityNameExtra = "cityNameExtra"
    private const val cityIdExtra = "cityIdExtra"
    private const val isLoginExtra = "isLoginExtra"
    private const val userInfoExtra = "userInfoExtra"



    /**
     * In-memory cache of the parsed profile, where null means not loaded yet. Once filled it stays
     * until setUserInfo replaces it, so changes made to userInfoStr directly are not seen by
     * getUserInfo.
     */
    private var userInfoBean: UserInfoBean? = null

    /** The same bean as getUserInfo()/setUserInfo(), for callers that use the property form. */
    var userInfo: UserInfoBean?
        @JvmName("userInfoOf") get() = getUserInfo()
        /**
         * Assigning null does nothing, so the cache and the stored JSON keep the previous bean.
         */
        @JvmName("userInfoTo") set(value) { value?.let { setUserInfo(it) } }


    /**
     * Same pattern for every property below: the starting value is read from MMKV once, when
     * UserDao initializes. The observable callback runs after each assignment and writes only when
     * the new value differs, so assigning the current value causes no write. Writes made to the
     * key outside this object are not picked up.
     */
    var permissionAuth by Delegates.observable(MMKV.defaultMMKV().decodeBool(permissionAuthExtra, false)) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(permissionAuthExtra, newValue)
        }
    }

    var permissionLocation by Delegates.observable(MMKV.defaultMMKV().decodeBool(permissionLocationExtra, false)) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(permissionLocationExtra, newValue)
        }
    }

    var permissionStorage by Delegates.observable(MMKV.defaultMMKV().decodeBool(permissionStorageExtra, false)) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(permissionStorageExtra, newValue)
        }
    }

    var messageSetting by Delegates.observable(MMKV.defaultMMKV().decodeBool(messageSettingExtra, false)) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(messageSettingExtra, newValue)
        }
    }

    /**
     * Falls back to "zenbenor" when nothing has been stored under the key.
     */
    var appChannel: String by Delegates.observable(MMKV.defaultMMKV().decodeString(appChannelExtra, "zenbenor")) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(appChannelExtra, newValue)
        }
    }

    /**
     * Starts as true on a fresh install and stays true until something assigns false.
     */
    var firstLogin by Delegates.observable(MMKV.defaultMMKV().decodeBool(firstLoginExtra, true)) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(firstLoginExtra, newValue)
        }
    }

    var userToken: String by Delegates.observable(MMKV.defaultMMKV().decodeString(userTokenExtra, "YOUR_DEFAULT_USER_TOKEN")) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(userTokenExtra, newValue)
        }
    }

    /**
     * Stored as a Long; reads 0 when the key is absent.
     */
    var adTime by Delegates.observable(MMKV.defaultMMKV().decodeLong(AdTimeExtra, 0)) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(AdTimeExtra, newValue)
        }
    }

    /**
     * Reads "0" until an id is assigned.
     */
    var userId: String by Delegates.observable(MMKV.defaultMMKV().decodeString(userIdExtra, "0")) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(userIdExtra, newValue)
        }
    }

    var oaId: String by Delegates.observable(MMKV.defaultMMKV().decodeString(oaidIdExtra, "")) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            MMKV.defaultMMKV().encode(oaidIdExtra, newValue)
        }
    }


    var cityName:String by Delegates.observable(MMKV.defaultMMKV().decodeString(cityNameExtra,"")) {property,oldValue,newValue ->
        if (oldValue != newValue){
            MMKV.defaultMMKV().encode(cityNameExtra,newValue)
        }
    }

    /**
     * Reads 1 until a city id is stored.
     */
    var cityId by Delegates.observable(MMKV.defaultMMKV().decodeInt(cityIdExtra,1)) {property,oldValue,newValue ->
        if (oldValue != newValue){
            MMKV.defaultMMKV().encode(cityIdExtra,newValue)
        }
    }

    var isLogin:Boolean by Delegates.observable(MMKV.defaultMMKV().decodeBool(isLoginExtra,false)) {property,oldValue,newValue ->
        if (oldValue!=newValue){
            MMKV.defaultMMKV().encode(isLoginExtra,newValue)
        }
    }

     /**
      * Holds the JSON written by setUserInfo. Its empty default makes getUserInfo build a blank
      * bean.
      */
     var userInfoStr:String? by Delegates.observable(MMKV.defaultMMKV().decodeString(userInfoExtra,"")) {property,oldValue,newValue ->
        if (oldValue!=newValue){
            MMKV.defaultMMKV().encode(userInfoExtra,newValue)
        }
    }


    /**
     * On first call, an empty or null userInfoStr gives a fresh UserInfoBean(); otherwise the
     * stored JSON is parsed. Either result is cached and returned unchanged on later calls, so
     * this only yields null if the parse itself returns null.
     */
    fun getUserInfo():UserInfoBean?{
        if (userInfoBean==null) {
            if (TextUtils.isEmpty(userInfoStr)){
                userInfoBean = UserInfoBean()
            } else {
                userInfoBean = GsonUtils.fromJson(userInfoStr,UserInfoBean::class.java)
            }
        }
        return userInfoBean
    }


    /**
     * Sets the cache first, then stores a JSON snapshot through userInfoStr's observer. Later
     * changes to the same bean object show up in getUserInfo but are not saved until this is
     * called again.
     */
    fun setUserInfo(userInfo:UserInfoBean){
        this.userInfoBean = userInfo
        userInfoStr = GsonUtils.toJson(userInfo)
    }

    // Callers also use the accessor-call form of the properties above (Kotlin allows it only
    // through these functions; the JVM names keep them apart from the property accessors).
    @JvmName("userIdOf") fun getUserId() = userId
    @JvmName("userIdTo") fun setUserId(value: String) { userId = value }
    @JvmName("oaIdOf") fun getOaId() = oaId
    @JvmName("firstLoginOf") fun getFirstLogin() = firstLogin
    @JvmName("firstLoginTo") fun setFirstLogin(value: Boolean) { firstLogin = value }
    @JvmName("userTokenOf") fun getUserToken() = userToken
    @JvmName("userTokenTo") fun setUserToken(value: String) { userToken = value }
    /**
     * Setter for isLogin, named setLogin rather than setIsLogin.
     */
    @JvmName("isLoginTo") fun setLogin(value: Boolean) { isLogin = value }
    @JvmName("cityNameOf") fun getCityName() = cityName
    @JvmName("cityNameTo") fun setCityName(value: String) { cityName = value }
    @JvmName("cityIdOf") fun getCityId() = cityId
    @JvmName("cityIdTo") fun setCityId(value: Int) { cityId = value }
    @JvmName("permissionAuthTo") fun setPermissionAuth(value: Boolean) { permissionAuth = value }
    @JvmName("messageSettingOf") fun getMessageSetting() = messageSetting
    @JvmName("messageSettingTo") fun setMessageSetting(value: Boolean) { messageSetting = value }
}
