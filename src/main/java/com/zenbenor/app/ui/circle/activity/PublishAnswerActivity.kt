/*
 * Lets the user write an answer to a question, optionally attach up to nine pictures, and publish
 * it. Tapping commit checks the text, then either uploads the chosen pictures first or publishes
 * straight away. The upload success callback fills imageList with the returned strings and only
 * then calls addAnswer, so addAnswer sees the uploaded paths. A global layout listener watches the
 * visible window height and slides the bottom bar up when the soft keyboard covers part of the
 * screen.
 */
package com.zenbenor.app.ui.circle.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.GlideEngine
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.CustomPicSelectView

import java.io.File

import org.jsoup.internal.StringUtil

class PublishAnswerActivity :BaseActivity(){

    companion object{
        /**
         * The id is stored under the extra key "questionId", which addAnswer reads back with a
         * default of 0 when it is missing.
         */
        fun start(context: Context,topicsId:Int){
            context.startActivity(Intent(context,PublishAnswerActivity::class.java).apply {
                putExtra("questionId",topicsId)
            })
        }
    }

    /**
     * Strings returned by the picture upload, filled by uploadPics and joined by addAnswer; it is
     * cleared before each submit so a second tap does not send earlier entries twice.
     */
    var imageList=mutableListOf<String>()

    @SuppressLint("SetTextI18n")
    override fun init() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true,0.2f);
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        val editText=findViewById<EditText>(R.id.edit_content)
        showSoftInputManager(editText)
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            // The text is trimmed here because the watcher enables the button for whitespace-only
            // input too.
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.edit_content).text.toString().trim()))
                showBottomToast("请输入回答内容")
            else{
                // Whether any picture is attached decides if the upload step runs before
                // publishing.
                if(findViewById<CustomPicSelectView>(R.id.picview).picList.size>0)
                    uploadPics()
                else {
                    imageList.clear()
                    addAnswer()
                }

            }

        }
        findViewById<ImageView>(R.id.pic_iamge).setOnClickListener {
            choicePic()
        }
        //输入字数监听
        findViewById<EditText>(R.id.edit_content).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter is refreshed only for non-empty text; for example, 12 characters
                // show 988 remaining out of 1000.
                findViewById<TextView>(R.id.btn_commit).isEnabled=!TextUtils.isEmpty(s)
                if(!TextUtils.isEmpty(s))
                findViewById<TextView>(R.id.tv_text_count).text="你还可以输入"+(1000-s!!.length)+"字"
            }

        })
    }

    @SuppressLint("CheckResult")
    fun choicePic(){
        // Asks for storage read access only when it is not yet granted; both branches end in
        // picSelect unless the nine-picture limit is already reached.
        if (!XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE)) {
            XXPermissions.with(this)?.run {
                permission(Permission.READ_EXTERNAL_STORAGE)
                interceptor(PermissionInterceptor())
                request(object :OnPermissionCallback{
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // When only some permissions are granted, a toast is shown and the picker
                        // still opens without the limit check.
                        if(allGranted){
                            if(findViewById<CustomPicSelectView>(R.id.picview).picList.size>=9){
                                showBottomToast("最多添加9张图片")
                                return
                            }
                        }else{
                            showBottomToast("获取部分权限成功，部分权限获取失败")
                        }
                        picSelect()
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        if(doNotAskAgain){
                            showBottomToast("您已拒绝授权，无法获取和展示相关内容,请授权后重试")
                        }else{
                            showBottomToast("获取权限失败，无法获取相关内容,请授权后重试")
                        }
                    }
                })
            }
        }else{
            // Stops before opening the picker once nine pictures are attached; picSelect also caps
            // how many more can be chosen.
            if(findViewById<CustomPicSelectView>(R.id.picview).picList.size>=9){
                showBottomToast("最多添加9张图片")
                return
            }

            if(findViewById<CustomPicSelectView>(R.id.picview).picList.size>=9){
                showBottomToast("最多添加9张图片")
                return
            }
            picSelect()
        }
    }

    override fun setLayoutId():Int=R.layout.activity_publish_answer_layout

    private fun showSoftInputManager(editText: EditText) {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val root: RelativeLayout = findViewById(R.id.layout_mainlayout)
        // The listener is registered before the keyboard is requested, so the layout pass caused
        // by the keyboard opening is observed.
        root.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener)
        manager.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
    }

    private val mLayoutChangeListener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                //r will be populated with the coordinates of your view that area still visible.
                window.decorView.getWindowVisibleDisplayFrame(r)
                // heightDiff is the visible height of the window and keyHeight is the part hidden
                // below it. For example, a 2000 px decor view with 1200 px visible gives scale
                // 0.6, below 0.7, so bottomView moves up by 800 minus 80, to -720 px. With 1900 px
                // visible the scale is 0.95 and the bar returns to 0.
                val heightDiff: Int = r.bottom - r.top
                val height = window.decorView.height
                val keyHeight = height - heightDiff
                val scale = heightDiff.toDouble() / height
                if(scale<0.7){
                    // A zero duration makes the bar jump at once instead of animating.
                    findViewById<RelativeLayout>(R.id.bottomView).animate().translationY((-keyHeight+80).toFloat()).setDuration(0).start()
                }else{
                    findViewById<RelativeLayout>(R.id.bottomView).animate().translationY(0.toFloat()).start()
                }
            }
        }


    private fun picSelect(){
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(false)
            .setMaxSelectNum(9-findViewById<CustomPicSelectView>(R.id.picview)!!.picList.size)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // 结果回调
                    var lists = mutableListOf<PicSelectBean>()
                    // A null or empty result still reaches addPic, as an empty list.
                    if(result!=null&&result.size>0){
                        for(i in 0 until  result.size){
                            lists.add(PicSelectBean(result.get(i).realPath))
                        }
                    }
                    findViewById<CustomPicSelectView>(R.id.picview)!!.addPic(lists)
                }

                override fun onCancel() {
                    // 取消

                }
            })
    }

    private fun addAnswer(){
        // The request body pairs the question id from the intent, the current user id, the trimmed
        // text and the uploaded image strings joined with a vertical bar.
        val map= mapOf("QuestionId" to intent.getIntExtra("questionId",0),
            "AppUserId" to UserDao.getUserId().toInt(),
            "AnswerContent" to findViewById<EditText>(R.id.edit_content).text.toString().trim(),
            "AnswerImgList" to StringUtil.join(imageList,"|"))

        RetrofitClient.getInstance().invokePostBody(this,"Social/AddQuestionAnswer",map)
            .subscribe(object :RecObserver<BaseResponse<List<Any>>>(this,false,false){
                // Success shows a toast and closes the screen. A failure only shows the server
                // message, so the text stays in place for another try.
                override fun onSuccess(t: BaseResponse<List<Any>>?) {
                    showBottomToast("发布成功")
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }


    private fun uploadPics() {
        imageList.clear()
        val files=mutableListOf<File>()
        // Each attached item is cast to PicSelectBean to read its path, so an item of another type
        // would throw ClassCastException here.
        for(i in 0 until findViewById<CustomPicSelectView>(R.id.picview).picList.size){
            val picBean=findViewById<CustomPicSelectView>(R.id.picview).picList.get(i)
            files.add(File((picBean as PicSelectBean).picPath))
        }
        RetrofitClient.getInstance().uploadPics(this, "User/UploadImgList",files)
            .subscribe(object : RecObserver<BaseResponse<List<String>?>>(this,true,false){
                override fun onSuccess(t: BaseResponse<List<String>?>?) {
                    // The answer is published only when the response carries data; a response with
                    // null data ends here without publishing and without a message.
                    t?.data?.let {
                        imageList?.addAll(it)
                        //发布回答
                        addAnswer()
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }



}
