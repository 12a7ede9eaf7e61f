/*
 * Shows and edits the signed-in user's profile: nickname, avatar, sex and birthday. init() fills
 * the views from the cached UserDao.userInfo and wires the click handlers. Choosing an avatar
 * checks the storage permission, opens a one-image gallery, previews the picture and uploads it at
 * once; the returned URL is kept in headImage. The sex popup and the date picker write into the
 * sex and birthday fields. The save button sends all of these to the server, which puts the
 * returned user into the cache and closes the screen.
 */
package com.zenbenor.app.ui.user

import android.app.DatePickerDialog
import android.widget.DatePicker

import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.popup.BottomPopup
import com.zenbenor.app.utils.GlideEngine
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.utils.image.loadHeadImg
import com.zenbenor.app.utils.showBottomPopWindow
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast

import kotlinx.android.synthetic.main.activity_personal_data_layout.*

import java.io.File
import java.util.Calendar

class PersonalDataActivity : BaseActivity() {
    private var REQUEST_CODE_CHOOSE = 101
    /**
     * Server URL of the newly uploaded avatar; stays null until an upload succeeds, and is sent
     * unchanged in the save request.
     */
    var headImage: String? = null
    /**
     * Holds the Chinese display label rather than a code; updateAppUser maps it to 0 or 1.
     */
    var sex: String? = null
    /**
     * Only set by the date picker, always as zero-padded yyyy-MM-dd; if no date is picked it stays
     * null and is sent as null.
     */
    var birthday: String? = null

    override fun init() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        // Prefill from the cache; a cached sex of 0 shows 男, and any other value, including null,
        // shows 女.
        if (UserDao.userInfo != null) {
            edit_nickname.setText(UserDao.userInfo?.nickName)
            if (UserDao.userInfo?.sex == 0) {
                tv_sex.text = "男"
                sex = "男"
            } else {
                tv_sex.text = "女"
                sex = "女"
            }
            tv_location.text = UserDao.userInfo?.cityName
            tv_birthday.text = UserDao.userInfo?.birthday
            loadHeadImg(
                this@PersonalDataActivity,
                image_pic,
                UserDao.userInfo?.headImage
            )
        }
        tv_forward.setOnClickListener {
            updateAppUser()
        }
        // Both the change button and the avatar image go through the same permission check.
        tv_change_pic.setOnClickListener {
            choicePic()
        }
        image_pic.setOnClickListener {
            choicePic()
        }
        layout_sex.setOnClickListener {
            // Only the first two options have callbacks; choosing the third closes the popup with
            // sex unchanged.
            showBottomPopWindow(
                this@PersonalDataActivity,
                "男", "女", "取消",
                object : BottomPopup.ChoiceListener {
                    override fun optionOne() {
                        tv_sex.text = "男"
                        sex = "男"
                    }

                    override fun optionTwo() {
                        tv_sex.text = "女"
                        sex = "女"
                    }
                })
        }
        layout_birthday.setOnClickListener {
            //点击事件后逻辑
            //获取当前日期
            val c: Calendar = Calendar.getInstance()
            // Today's date is the picker's starting selection; MONTH is zero-based, just like the
            // month the listener gets back.
            val year: Int = c.get(Calendar.YEAR)
            val month: Int = c.get(Calendar.MONTH)
            val day: Int = c.get(Calendar.DAY_OF_MONTH)
            //初始化datePicker
            val datePickerDialog = DatePickerDialog(this,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker?,
                        year: Int,
                        month: Int,
                        dayOfMonth: Int,
                    ) {
                        // The label is shown without padding; month + 1 turns the zero-based month
                        // into a calendar month.
                        tv_birthday.text = "${year}-${month + 1}-${dayOfMonth}"
                        // Zero-padded yyyy-MM-dd for the request
                        birthday = if (dayOfMonth < 10) {
                            // Each part gets a leading zero only when it is a single digit, e.g.
                            // month index 2 and day 5 give "-03-05", while month index 10 and day
                            // 12 give "-11-12".
                            if (month + 1 < 10) {
                                "$year-0${month + 1}-0${dayOfMonth}"
                            } else {
                                "$year-${month + 1}-0${dayOfMonth}"
                            }
                        } else {
                            if (month + 1 < 10) {
                                "$year-0${month + 1}-${dayOfMonth}"
                            } else {
                                "$year-${month + 1}-${dayOfMonth}"
                            }
                        }
                    }

                }, year, month, day,
            )
            datePickerDialog.show()
        }
    }

    private fun choicePic() {
        // If the permission is already granted, the gallery opens directly; otherwise the request
        // goes through PermissionInterceptor first.
        if (!XXPermissions.isGranted(
                this@PersonalDataActivity,
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {
            XXPermissions.with(this@PersonalDataActivity)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(
                        permissions: MutableList<String>?,
                        allGranted: Boolean,
                    ) {
                        picSelect()
                    }

                    override fun onDenied(
                        permissions: MutableList<String>?,
                        doNotAskAgain: Boolean,
                    ) {
                        // doNotAskAgain means the system will not show the prompt again, so the
                        // message sends the user to settings instead.
                        if (doNotAskAgain) {
                            showBottomToast("您已拒绝授权，无法读取相册内容，请前往相关设置页面手动开启")
                        } else {
                            showBottomToast("获取权限失败，无法读取相册内容，相关功能暂时无法使用")
                        }
                    }
                })
        } else {
            picSelect()
        }
    }

    fun picSelect() {
        // Gallery of images only, with no camera entry and at most one selection, loaded through
        // Glide.
        PictureSelector.create(this@PersonalDataActivity)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(false)
            .setMaxSelectNum(1)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Uses the real file path of the first and only selected item, both for the
                    // preview and for the upload.
                    val path: String = result?.get(0)?.realPath.toString()
                    loadHeadImg(
                        this@PersonalDataActivity,
                        image_pic,
                        path
                    )
                    // The preview is shown before the upload finishes; headImage changes only in
                    // onSuccess.
                    uploadPic(File(path))
                }

                override fun onCancel() {}
            })
    }


    private fun uploadPic(file: File) {
        RetrofitClient.getInstance()
            .uploadPic(
                this@PersonalDataActivity,
                "User/UploadImg",
                file
            )
            .subscribe(object : RecObserver<BaseResponse<List<String>>>(
                this@PersonalDataActivity,
                false,
                false
            ) {
                override fun onSuccess(t: BaseResponse<List<String>>?) {
                    // Only the first returned URL is kept.
                    headImage = t?.data?.get(0)
                }

                override fun onFail(msg: String, code: Int) {
                    // On failure the preview keeps the new picture, but headImage keeps its
                    // earlier value.
                    showCenterToast(msg)
                }
            })
    }

    private fun updateAppUser() {
        // Only 男 maps to 0; 女 or a null sex maps to 1.
        val sexRequest = if (sex != "男") {
            1
        } else {
            0
        }
        // Sends the nickname as currently typed, together with the picked birthday and the
        // uploaded image URL.
        RetrofitClient.getInstance()
            .invokePostBody(
                this@PersonalDataActivity,
                "User/UpdateAppUser",
                mapOf<String, Any?>(
                    "Sex" to sexRequest,
                    "HeadImage" to headImage,
                    "Id" to UserDao.userId.toInt(),
                    "NickName" to edit_nickname.text.toString(),
                    "Birthday" to birthday
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<UserInfoBean?>>>(
                this@PersonalDataActivity,
                true,
                false
            ) {
                override fun onSuccess(t: BaseResponse<List<UserInfoBean?>>?) {
                    // The cache is replaced only when the server returns at least one user; the
                    // toast and finish() run either way.
                    t?.data?.firstOrNull()?.let {
                        UserDao.userInfo = it
                    }
                    showCenterToast("修改资料成功")
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    override fun setLayoutId(): Int = R.layout.activity_personal_data_layout
}
