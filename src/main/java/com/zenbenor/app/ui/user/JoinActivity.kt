/*
 * Collects a merchant join application: city, address and name fields, plus a business-licence
 * image, with the phone number shown decrypted from the stored user. Tapping the photo label
 * checks read-storage permission, opens a single-image gallery picker, previews the chosen file
 * and uploads it, and the server's first returned URL becomes imageUrl. Tapping commit checks the
 * three fields and then imageUrl in order, stopping at the first empty one. It then posts the form
 * with the phone re-encrypted and opens the success screen when the post succeeds. imageUrl is the
 * state shared by the upload and the submit, so submitting is blocked until an upload has replied
 * with a URL.
 */
package com.zenbenor.app.ui.user

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.GlideEngine
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast

import java.io.File
import java.util.ArrayList

/**
 * 商家加入申请
 * */
class JoinActivity:BaseActivity() {

    private var REQUEST_CODE_CHOOSE = 101

    /**
     * Set only by a successful upload reply; the commit handler refuses to submit while it is null
     * or empty.
     */
    var imageUrl : String? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_join_layout
    }

    override fun init() {
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true,0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()


        var phone = findViewById<TextView>(R.id.tv_phone)
        // The stored mobile number is encrypted, so it is shown decrypted here and addCompany
        // re-encrypts it from this view's text.
        phone.text = AESEncrypt.decrypt(UserDao.getUserInfo()?.mobile)

        findViewById<TextView>(R.id.tv_take_photo).setOnClickListener {
            // With permission already held the picker opens directly; otherwise the request goes
            // through the interceptor and the picker opens from onGranted.
            if (XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                picSelect()
            }else{
                XXPermissions.with(this)
                    // 单个权限
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    // 设置权限请求拦截器（局部设置）
                    .interceptor(PermissionInterceptor())
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String>,
                            allGranted: Boolean
                        ) {

                            picSelect()
                        }

                        override fun onDenied(
                            permissions: MutableList<String>,
                            doNotAskAgain: Boolean
                        ) {
                            // doNotAskAgain means the system will not prompt again, so the toast
                            // sends the user to the settings page instead of only reporting
                            // failure.
                            if (doNotAskAgain) {
                                showBottomToast("您已拒绝授权，无法获取相关内容，请前往相关设置页面手动打开")
                            } else {
                                showBottomToast("授权失败，无法获取相关内容")
                            }
                        }

                    })
            }

        }

        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            var edit_city = findViewById<EditText>(R.id.edit_city)
            edit_city.apply {
                // Checks run city, address, name, then licence image; the labelled return leaves
                // only the click lambda, so the first empty field shows its toast and nothing is
                // sent.
                if (TextUtils.isEmpty(text)){
                    showCenterToast("请输入商家所在城市")
                    return@setOnClickListener
                }
            }

            var edit_address = findViewById<EditText>(R.id.edit_address)
            edit_address.apply {
                if (TextUtils.isEmpty(text)){
                    showCenterToast("请输入商家所在具体位置")
                    return@setOnClickListener
                }
            }


            var edit_name = findViewById<EditText>(R.id.edit_name)
            edit_name.apply {
                if (TextUtils.isEmpty(text)){
                    showCenterToast("请输入商家名称")
                    return@setOnClickListener
                }
            }

            if (TextUtils.isEmpty(imageUrl)){
                showCenterToast("请上传企业营业执照")
                return@setOnClickListener
            }

            addCompany()

        }

    }

    /**
     * Limited to one image with the camera hidden, so onResult carries at most one item; a null or
     * empty result returns early and leaves the previous preview and imageUrl as they were.
     */
    fun picSelect() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(false)
            .setMaxSelectNum(1)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result.isNullOrEmpty()) {
                        return
                    }


                    var media = result!![0]


                    var realPath = media?.realPath.toString()

                    findViewById<ImageView>(R.id.iv_content).visibility = View.VISIBLE
                    loadImg(this@JoinActivity,findViewById<ImageView>(R.id.iv_content),realPath)

                    // The preview appears before the upload finishes. imageUrl is cleared here and
                    // stays empty until the server replies.
                    imageUrl = null
                    uploadPic(File(realPath))

                }

                override fun onCancel() {

                }
            })


    }


    private fun uploadPic(file : File){
        RetrofitClient.getInstance().uploadPic(this,"User/UploadImg",file)
            .subscribe(object : RecObserver<BaseResponse<List<String>?>?>(this,false,false){
                override fun onSuccess(t: BaseResponse<List<String>?>?) {
                    // Keeps only the first URL of the returned list; a null response or null data
                    // leaves imageUrl null, which keeps submit blocked.
                    imageUrl = t?.data?.get(0)
                }

                override fun onFail(msg: String, code: Int) {
                    // imageUrl stays null after a failed upload because picSelect cleared it, so
                    // the user must pick an image again before submitting.
                    showCenterToast(msg)
                }

            })
    }



    private fun addCompany(){
        // The phone comes from the displayed decrypted text and is trimmed before it is encrypted
        // into the "phone" field.
        var phone = findViewById<TextView>(R.id.tv_phone).text.toString()

        RetrofitClient.getInstance().invokePostBody(this,"Zsgs/AddZsCompany",
            mapOf(
                "cityName" to findViewById<EditText>(R.id.edit_city).text.toString(),
                "gsAddr" to findViewById<EditText>(R.id.edit_address).text.toString(),
                "gsName" to findViewById<EditText>(R.id.edit_name).text.toString(),
                "phone" to AESEncrypt.encrypt(phone.trim()),
                "fileUrl" to imageUrl
            )
        )
            .subscribe(object : RecObserver<BaseResponse<List<Any>?>?>(this,true,false){
                override fun onSuccess(t: BaseResponse<List<Any>?>?) {
                    // The success screen receives type 1, and this activity finishes so that back
                    // navigation does not return to the filled form.
                    startActivity(Intent(this@JoinActivity,JoinSuccessActivity()::class.java).putExtra("type",1))
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }

}
