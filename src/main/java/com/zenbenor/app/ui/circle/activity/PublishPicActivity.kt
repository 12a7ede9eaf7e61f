/*
 * Builds and sends a post under a topic: a title, body text and up to nine pictures. Submitting
 * first checks that the body is not blank. If pictures were picked, uploadPics sends the files
 * and, on success, fills imageList with the returned strings before it calls addTopicsDiscuss;
 * otherwise imageList is emptied and the post goes out directly. imageList is the state shared
 * between the two network calls, so the post request must follow the upload. Picking pictures
 * passes through a storage permission check and then a gallery limited to the free slots, while a
 * global layout listener moves the bottom bar clear of the keyboard.
 */
package com.zenbenor.app.ui.circle.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.entity.TopicsDiscussEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.GlideEngine
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.CustomPicSelectView

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.jsoup.internal.StringUtil

class PublishPicActivity: BaseActivity() {

    /**
     * Treats the keyboard as open when the visible frame is under 70% of the decor view height.
     * For example, with a decor height of 2000 px and a visible height of 1200 px the ratio is
     * 0.6, so the bar's translationY becomes -(2000-1200)+80 = -720 with zero duration. At 70% or
     * more, the bar animates back to 0.
     */
    private val mLayoutChangeListener = object :ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            val visibleHeight = r.bottom - r.top
            val decorView = window.decorView
            val screenHeight = decorView.height
            val currentHeight = screenHeight - visibleHeight;
            if (visibleHeight / decorView.height.toDouble() < 0.7) {
                findViewById<RelativeLayout>(R.id.bottomView).animate().translationY(((0 - currentHeight) + 80).toFloat()).setDuration(0).start()
            }else{
                findViewById<RelativeLayout>(R.id.bottomView).animate().translationY((0).toFloat()).start();
            }
        }
    }

    companion object {
        /**
         * Passes the topic id as the "topicsId" extra; addTopicsDiscuss reads it back with 0 as
         * the default when it is absent.
         */
        fun start(context: Context,topicsId:Int){
            context.startActivity(Intent(context,PublishPicActivity::class.java).apply {
                putExtra("topicsId",topicsId)
            })
        }
    }
    /**
     * Holds the strings returned by the last upload, which are joined with "|" into
     * DiscussImgList. Both submit paths clear it first, so an earlier attempt's entries are never
     * sent twice.
     */
    var imageList= mutableListOf<String>()


    /**
     * Sets up the status bar, asks for the keyboard on both text fields and wires the click, focus
     * and text listeners that drive submitting and picking.
     */
    override fun init() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true,0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        showSoftInputManager(findViewById<EditText>(R.id.edit_title))
        showSoftInputManager(findViewById<EditText>(R.id.edit_content))

        findViewById<TextView>(R.id.btn_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the body is checked here; an empty title is handled by the enabled state
                // that the text watchers set.
                if(TextUtils.isEmpty(findViewById<EditText>(R.id.edit_content).text.toString().trim())){
                    showBottomToast("请输入文字内容")
                    return
                }
                // With pictures, the post is sent only after the upload succeeds. Without them,
                // the list is emptied so that no image strings from an earlier upload go out.
                if(findViewById<CustomPicSelectView>(R.id.picview).getPicList().size>0){
                    uploadPics()
                }else{
                    imageList.clear()
                    addTopicsDiscuss()
                }

            }
        })
        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<ImageView>(R.id.pic_iamge).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                choicePic()
            }
        })
        // Both fields share one counter label, so whichever field loses focus blanks it. The
        // focused field's watcher writes it again on its next change.
        findViewById<EditText>(R.id.edit_title).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus){
                    findViewById<TextView>(R.id.tv_text_count).setText("")
                }
            }
        })
        findViewById<EditText>(R.id.edit_content).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus){
                    findViewById<TextView>(R.id.tv_text_count).setText("")
                }
            }
        })

        findViewById<EditText>(R.id.edit_title).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit is enabled only while both title and content are non-empty, and this is
                // rechecked on every change to either field.
                findViewById<TextView>(R.id.btn_commit).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_title).text)&& !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_content).text)
                if(!TextUtils.isEmpty(s)) {
                    // Shows 50 minus the current length, so 12 characters displays 38. When the
                    // text becomes empty, the label keeps its last value.
                    findViewById<TextView>(R.id.tv_text_count).setText("你还可以输入" + (50 - s!!.length) + "字")
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        findViewById<EditText>(R.id.edit_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.btn_commit).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_title).text)&& !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_content).text)
                if(!TextUtils.isEmpty(s)) {
                    // Uses the same scheme with 1000, so 250 characters displays 750.
                    findViewById<TextView>(R.id.tv_text_count).setText("你还可以输入" + (1000 - s!!.length) + "字")
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }
    /**
     * If READ_EXTERNAL_STORAGE is already granted, it goes straight to the nine-picture limit
     * check. Otherwise it requests the permission through XXPermissions with PermissionInterceptor
     * and continues in the callback.
     */
    private fun choicePic(){
        if (!XXPermissions.isGranted(
                this@PublishPicActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            XXPermissions.with(this@PublishPicActivity)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(
                        permissions: MutableList<String>,
                        all: Boolean
                    ) {
                        // When every requested permission is granted, the nine-picture limit is
                        // checked before the gallery opens. On a partial grant, a toast is shown
                        // and picSelect is reached without that check.
                        if (all) {
                            if (findViewById<CustomPicSelectView>(R.id.picview).getPicList().size >= 9) {
                                showBottomToast("最多添加9张图片")
                                return
                            }
                        } else {
                            showBottomToast("获取部分权限成功，部分权限获取失败")
                        }
                        picSelect()
                    }

                    override fun onDenied(
                        permissions: MutableList<String>,
                        never: Boolean
                    ) {
                        // When never is true the user is pointed to the settings page; otherwise a
                        // plain failure toast is shown. Neither branch opens the gallery.
                        if (never) {
                            showBottomToast("您已拒绝授权，无法获取和展示相册相关内容，请前往设置页面手动开启相关权限")
                        } else {
                            showBottomToast("获取权限失败，无法获取和展示相册相关内容")
                        }
                    }
                })
        } else {
            if (findViewById<CustomPicSelectView>(R.id.picview).getPicList().size >= 9) {
                showBottomToast("最多添加9张图片")
                return
            }
            picSelect()
        }
    }

    /**
     * Opens an image-only gallery without the camera entry. The selection cap is nine minus the
     * pictures already held, so 4 held allows 5 more.
     */
    private fun picSelect(){
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(false)
            .setMaxSelectNum(9-findViewById<CustomPicSelectView>(R.id.picview).getPicList().size)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    val pics= mutableListOf<PicSelectBean>()
                    // Wraps each result's realPath in a PicSelectBean, and a null entry passes a
                    // null path. A null or empty result still calls addPic, with an empty list.
                    if(result!=null && result!!.size>0){
                        for(i in 0..result!!.size-1){
                            pics.add(PicSelectBean(result!![i]?.realPath))
                        }
                    }
                    findViewById<CustomPicSelectView>(R.id.picview).addPic(pics)
                }

                // Cancelling leaves the pictures already picked unchanged.
                override fun onCancel() {

                }
            })
    }

    override fun setLayoutId() = R.layout.activity_publishpic_layout

    /**
     * Attaches mLayoutChangeListener to the main layout, then asks the input method to show the
     * keyboard for the given field. SHOW_IMPLICIT marks the request as not directly triggered by
     * the user.
     */
    private fun showSoftInputManager(editText:EditText) {    //显示软键盘
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        findViewById<RelativeLayout>(R.id.layout_mainlayout).viewTreeObserver.addOnGlobalLayoutListener(mLayoutChangeListener)
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT) //第二个参数可设置为0
    }
    /**
     * Sends the topic id, user id, trimmed title and body, and the joined image strings to
     * Social/AddTopicsDiscuss. It relies on imageList already reflecting the current submit.
     */
    private fun addTopicsDiscuss(){
        RetrofitClient.getInstance().invokePostBody(this,
            "Social/AddTopicsDiscuss",
            mapOf(
                "TopicsId" to intent.getIntExtra("topicsId",0),
                "AppUserId" to UserDao.getUserId().toInt(),
                "Title" to findViewById<EditText>(R.id.edit_title).text.toString().trim(),
                "DiscussContent" to findViewById<EditText>(R.id.edit_content).text.toString().trim(),
                "DiscussImgList" to StringUtil.join(imageList, "|")

                )).subscribe(object : RecObserver<BaseResponse<List<TopicsDiscussEntity>>>(
            this, true, false
        ) {
            override fun onSuccess(result: BaseResponse<List<TopicsDiscussEntity>>?) {
                showBottomToast("发布成功,审核中")
                // Posts the first returned TopicsDiscussEntity, if there is one, on the default
                // EventBus for any subscribers, then closes the screen. Null or empty data just
                // closes it.
                result?.data?.firstOrNull()?.let { EventBus.getDefault().post(it) }
                finish()
            }

            // Shows the failure message and keeps the screen open, so the user can submit again
            // with the same input.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }
    /**
     * Builds one File per picked picture path, in list order, and uploads them all in a single
     * call to User/UploadImgList.
     */
    private fun uploadPics(){
        imageList.clear()
        val files= mutableListOf<File>()
        for(i in 0..findViewById<CustomPicSelectView>(R.id.picview).getPicList().size-1){
            files.add(File(findViewById<CustomPicSelectView>(R.id.picview).getPicList().get(i).getPicPath()))
        }
        RetrofitClient.getInstance().uploadPics(this, "User/UploadImgList", files).subscribe(object: RecObserver<BaseResponse<List<String>>>(this,true,false){
            override fun onSuccess(result: BaseResponse<List<String>>?) {
                // Posting continues only when data is non-null. With null data nothing more
                // happens and no message is shown.
                if (result?.data!=null) {
                    imageList.addAll(result?.data!!)
                    addTopicsDiscuss()
                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }
}
