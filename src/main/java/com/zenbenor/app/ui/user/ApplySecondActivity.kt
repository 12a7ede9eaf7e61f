/*
 * Runs the second step of a brand application form. On start it asks the server for any earlier
 * submission tied to the user's phone, then fills the text fields, the four image slots and the
 * review status from it. Tapping an image slot checks the storage permission, opens a one-image
 * gallery pick, uploads the file and keeps the returned URL in that slot's field. The submit
 * handler sends those URLs with the brand name and the encrypted phone. A separate button
 * downloads a document into the external cache directory and opens it once it is done.
 */
package com.zenbenor.app.ui.user

import android.app.Activity
import android.text.TextUtils
import android.view.View


import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.umeng.socialize.utils.DeviceConfigInternal
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.BaseDownloaderListener
import com.zenbenor.app.utils.FileOpen
import com.zenbenor.app.utils.GlideEngine
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.startSmallApp
import com.zenbenor.app.utils.image.loadImg

import kotlinx.android.synthetic.main.activity_apply_second_layout.*

import java.io.File

class ApplySecondActivity :BaseActivity(){
    /**
     * Slot codes carried from a tap through choicePic and picSelect into uploadPic. Both when
     * blocks match on these values, so two equal codes would send every pick to the first matching
     * branch.
     */
    var CHOICE_LOGO_SMALL = 101
    var CHOICE_LOGO_BIG = 102
    var CHOICE_LOGO_ZZ = 103
    var CHOICE_LOGO_AUTH = 104

    /**
     * URLs for the four slots, set either from the earlier submission in isExamine or from an
     * upload response. apply sends all four, but the submit check only requires logoZZ and
     * logo_Auth, so the two logo slots may be sent empty.
     */
    var logoSmallUrl = ""
    var logoBigUrl = ""
    var logoZZ=""
    var logo_Auth=""
    override fun setLayoutId(): Int = R.layout.activity_apply_second_layout

    /**
     * The lookup started here is asynchronous. Any field with a value in its response is
     * overwritten when the response arrives, even if the user has already typed into it.
     */
    override fun init() {
        //设置Bar
        val bar  = ImmersionBar.with(this)
        // Dark status bar icons on a white bar; bar.init() must come after these setters so they
        // take effect.
        bar.statusBarDarkFont(true,0.2f)
        bar.fitsSystemWindows(true)
        bar.statusBarColor(R.color.colorWhite)
        bar.init()

        isExamine()

         iv_logo1.setOnClickListener {
            choicePic(CHOICE_LOGO_SMALL)
         }
        iv_logo2.setOnClickListener {
            choicePic(CHOICE_LOGO_BIG)
        }
        iv_zz.setOnClickListener {
            choicePic(CHOICE_LOGO_ZZ)
        }
        tv_offer.setOnClickListener {
           startSmallApp(this,"place2")
        }
        iv_authorization.setOnClickListener {
            choicePic(CHOICE_LOGO_AUTH)
        }

        // Checks run in this order: brand name, business licence image, authorisation image. Only
        // the first failure is shown, so with an empty brand and no licence only the brand toast
        // appears. The brand is trimmed, so a name of only spaces counts as empty.
        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_brand.text.toString().trim())){
                showBottomToast("请输入品牌名")
            }else if (TextUtils.isEmpty(logoZZ)){
                showBottomToast("请上传营业执照")
            }else if (TextUtils.isEmpty(logo_Auth)){
                showBottomToast("请上传入驻声明")
            } else {
                // The old status and remark lines are hidden before the server answers, so a
                // failed submit leaves them hidden.
                tv_state.visibility = View.GONE
                tv_ramark.visibility = View.GONE
                apply(edit_phone.text.toString().trim(),edit_brand.text.toString().trim())
            }
        }
        tv_download.setOnClickListener {
            // The download uses the same storage permission check as the image picker. It starts
            // at once if the permission is held, otherwise from onGranted after the prompt.
            if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")){
                startDownLoad()
            }else{
                XXPermissions.with(this)
                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                    .interceptor(PermissionInterceptor())
                    .request(object : OnPermissionCallback{
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            startDownLoad()
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            // doNotAskAgain separates a permanent refusal, whose toast points to
                            // the settings page, from a one-time denial.
                            if (doNotAskAgain) {
                                showBottomToast("您已拒绝授权，无法下载文件到本机，请前往设置页面手动开起相关权限")
                            } else {
                                showBottomToast("获取权限失败，无法下载文件到本机")
                            }
                        }
                    })
            }


        }
    }

    /**
     * 下载声明书
     */
    fun startDownLoad(){
        showCenterToast("开始下载")
        // Fixed file name; with setForceReDownload(true) each tap fetches the file again into this
        // same path.
        val fileDir = "${externalCacheDir?.absolutePath}/authorization.doc"
        FileDownloader.getImpl().create("https://docs.example/DocFile/品牌授权书.doc")
            .setPath(fileDir)
            .setForceReDownload(true)//是否强制重新下载
            .setWifiRequired(false)//设置仅在wifi网络里
            .setAutoRetryTimes(3)//自动重试的次数
            .setListener(object : BaseDownloaderListener() {
                override fun completed(task: BaseDownloadTask) {
                    super.completed(task)
                    showCenterToast("下载完成，文件存放于$fileDir")
                    // The file is opened only from completed, so FileOpen receives it after the
                    // whole transfer has finished.
                    FileOpen.openFile(this@ApplySecondActivity, File(fileDir))
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    super.error(task, e)
                    (DeviceConfigInternal.context as Activity).runOnUiThread {
                        showCenterToast("下载出错")
                    }
                }

                // No progress is shown; this only forwards to the base listener.
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    super.progress(task, soFarBytes, totalBytes)
                }


            }).start()

    }

    /**
     * resultCode here is a slot code, not an Activity result code. It reaches picSelect unchanged,
     * either at once or after the permission prompt grants access.
     */
    private fun choicePic(resultCode:Int){
        if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")){
            picSelect(resultCode)
        }else{
            XXPermissions.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback{
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        picSelect(resultCode)
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        if (doNotAskAgain) {
                            showBottomToast("您已拒绝授权，无法获取相关内容，请前往设置页面手动开起相关权限")
                        } else {
                            showBottomToast("获取权限失败，无法获取相关内容")
                        }
                    }
                })
        }
    }

    /**
     * Only the first item of the picker result is used, so each pick fills exactly one slot.
     */
    private fun picSelect(resultCode: Int){
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(false)
            .setMaxSelectNum(9 - picview.getPicList().size)//picview上传组件的属性 最大9张 减去PicView组件上已经显示的张数
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    val selectPath: String? = result?.get(0)?.realPath
                    // A code outside the four constants matches no branch, and nothing is
                    // uploaded.
                    when (resultCode) {
                        CHOICE_LOGO_SMALL -> uploadPic(File(selectPath!!),CHOICE_LOGO_SMALL)
                        CHOICE_LOGO_BIG -> uploadPic(File(selectPath!!), CHOICE_LOGO_BIG)
                        CHOICE_LOGO_ZZ -> uploadPic(File(selectPath!!), CHOICE_LOGO_ZZ)
                        CHOICE_LOGO_AUTH -> uploadPic(File(selectPath!!), CHOICE_LOGO_AUTH)
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * Takes the first URL of the returned list; a null or empty list leaves the slot field and its
     * image unchanged. This URL is loaded as it is, while URLs restored in isExamine go through
     * getPicUrl first.
     */
    private fun uploadPic(file: File,type:Int) {
        RetrofitClient.getInstance().uploadPic(this, "User/UploadImg", file)
            .subscribe(object : RecObserver<BaseResponse<List<String>>>(this, true, true) {
                override fun onSuccess(t: BaseResponse<List<String>>?) {
                    if (t?.data != null) {
                        if (t.data!!.isNotEmpty()) {
                            val url = t.data?.get(0)
                            when(type){
                                CHOICE_LOGO_SMALL ->{
                                    loadImg(this@ApplySecondActivity, iv_logo1, url)
                                    logoSmallUrl = url.toString()
                                }
                                CHOICE_LOGO_BIG->{
                                    loadImg(this@ApplySecondActivity, iv_logo2, url)
                                    logoBigUrl = url.toString()
                                }
                                CHOICE_LOGO_ZZ->{
                                    loadImg(this@ApplySecondActivity, iv_zz, url)
                                    logoZZ = url.toString()
                                }
                                CHOICE_LOGO_AUTH->{
                                    loadImg(this@ApplySecondActivity, iv_authorization, url)
                                    logo_Auth = url.toString()
                                }
                            }

                         }
                    }
                }

                // On failure the server message is shown and the slot keeps its previous URL.
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    /**
     * Builds the request body. The phone goes through AESEncrypt.encrypt, the counterpart of the
     * decrypt used for display in isExamine. The image fields carry whatever URLs the slots hold
     * at the moment of submit.
     */
    private fun apply(phone:String,gsName:String) {
        val map = mapOf(
            "Phone" to AESEncrypt.encrypt(phone),
            "LogoName" to gsName,
            "LogoImage1" to logoSmallUrl,
            "LogoImage2" to logoBigUrl,
            "BusinessLicenseImg" to logoZZ,
            "SourceChannel" to getChannel(this),
            "AuthorizationBookImg" to logo_Auth
        )
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/SecondExamineZsCompany", map)
            .subscribe(object : RecObserver<BaseResponse<Any>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    showBottomToast("申请提交成功！")
                    // Finishing on success means the next visit starts a new instance, whose init
                    // runs isExamine again.
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Looks up the submission by the mobile number from UserDao; with no stored user info the
     * Phone value is null.
     */
    private fun isExamine() {
        val map = mapOf(
            "Phone" to UserDao.getUserInfo()?.mobile
        )
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/AjaxZsCompanyIsExamine", map)
            .subscribe(object : RecObserver<BaseResponse<List<ExamineEntity>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<ExamineEntity>>?) {
                    // Any response code other than 70000, with a non-empty list, fills the form
                    // from the first entry. Code 70000, null data or an empty list leaves the form
                    // untouched.
                    if (t?.code != 70000) {
                        if (t?.data != null) {
                            if (t.data!!.isNotEmpty()) {
                                val entity = t.data!!.get(0)
                                if (entity.cityName!=null){
                                    edit_city.text = entity.cityName.toString()
                                }
                                if (entity.gsName != null) {
                                    edit_name.text = entity.gsName.toString()
                                }
                                if (entity.phone != null) {
                                    // The phone stored on the server is passed through
                                    // AESEncrypt.decrypt before it is shown.
                                    edit_phone.text = AESEncrypt.decrypt(entity.phone.toString())
                                }
                                if (entity.examineRemark != null) {
                                    tv_ramark.text = entity.examineRemark.toString()
                                }
                                if (entity.logoName != null) {
                                    edit_brand.setText(entity.logoName.toString())
                                }
                                // Each slot field is overwritten with the server value even when
                                // that value is empty, so a later submit resends the earlier
                                // images unless a new upload replaces them. Only non-empty values
                                // are loaded, and they go through getPicUrl.
                                logoSmallUrl = entity.logoImage1
                                if (!TextUtils.isEmpty(logoSmallUrl)) {
                                    loadImg(this@ApplySecondActivity, iv_logo1, logoSmallUrl.getPicUrl())
                                }
                                logoBigUrl = entity.logoImage2
                                if (!TextUtils.isEmpty(logoBigUrl)) {
                                    loadImg(this@ApplySecondActivity, iv_logo2, logoBigUrl.getPicUrl())
                                }
                                logoZZ = entity.businessLicenseImg
                                if (!TextUtils.isEmpty(logoZZ)) {
                                    loadImg(this@ApplySecondActivity, iv_zz, logoZZ.getPicUrl())
                                }
                                logo_Auth = entity.authorizationBookImg
                                if (!TextUtils.isEmpty(logo_Auth)){
                                    loadImg(this@ApplySecondActivity, iv_authorization, logo_Auth.getPicUrl())
                                }
                                // Status is set only when examineSessions is 2. Any other value
                                // leaves both status lines as the layout defined them.
                                if (entity.examineSessions == 2) {
                                    // 审核未通过
                                    if (entity.examineState == 0) {
                                        // State 0 shows the rejection text plus the remark as the
                                        // reason, or only the prefix if the remark is null. The
                                        // submit button stays available so the form can be sent
                                        // again.
                                        tv_state.visibility = View.VISIBLE
                                        tv_state.text = "审核不通过"
                                        tv_ramark.visibility = View.VISIBLE
                                        tv_ramark.text = "原因：" + (entity.examineRemark ?: "")
                                    } else if (entity.examineState == 1) {
                                        // State 1 shows the in-review text and hides submit. The
                                        // remark line keeps the raw examineRemark set above,
                                        // without the reason prefix.
                                        tv_ramark.visibility = View.VISIBLE
                                        tv_state.visibility = View.VISIBLE
                                        tv_state.text = "审核中..."
                                        btn_commit.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                }

                // Failure only shows the message; the form stays empty and editable.
                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }
}
