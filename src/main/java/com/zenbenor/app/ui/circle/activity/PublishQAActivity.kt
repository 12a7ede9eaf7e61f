/*
 * Screen for writing a question with a title, body text and up to 9 images, then posting it. When
 * the commit button is tapped, the title is checked first. If images were picked, uploadPics sends
 * the files and fills imageList with the paths the server returns, then calls addQuestion. If not,
 * addQuestion runs at once with an empty imageList. The text watchers turn the commit button on
 * only when both fields hold text, and they show how many characters are left. A global layout
 * listener lifts the bottom bar above the soft keyboard.
 */
package com.zenbenor.app.ui.circle.activity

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
import com.zenbenor.app.entity.QAListEntity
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

class PublishQAActivity : BaseActivity() {

    /**
     * Image paths returned by the upload, read by addQuestion. It is cleared at the start of every
     * submit path, so paths from an earlier attempt are never sent again.
     */
    var imageList: MutableList<String> = mutableListOf()

    override fun init() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()
        val editText = findViewById<EditText>(R.id.edit_title)
        // Each call adds mLayoutChangeListener to the root layout and asks for the keyboard for
        // the given field.
        showSoftInputManager(editText)

        val contentEdit = findViewById<EditText>(R.id.edit_content)
        showSoftInputManager(contentEdit)

        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.btn_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val editText = findViewById<EditText>(R.id.edit_title)
                // Only the title is checked here. An empty content field already keeps the button
                // off through the text watchers below.
                if (TextUtils.isEmpty(editText.text)) {
                    showBottomToast("请输入标题")
                    return
                }
                // The two branches order the network calls. With pictures, the upload must finish
                // before the question is posted, because addQuestion reads imageList.
                if (findViewById<CustomPicSelectView>(R.id.pic_list).picList != null && findViewById<CustomPicSelectView>(R.id.pic_list).picList.size > 0
                ) {
                    uploadPics()
                } else {
                    imageList.clear()
                    addQuestion()
                }
            }
        })


        findViewById<ImageView>(R.id.pic_iamge).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                choicePic()

            }
        })

        findViewById<EditText>(R.id.edit_title).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    // Both fields share one counter view, so it is blanked when a field loses
                    // focus. The field that gains focus refills it on its next edit.
                    findViewById<TextView>(R.id.tv_text_count).text = ""
                }
            }

        findViewById<EditText>(R.id.edit_content).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    findViewById<TextView>(R.id.tv_text_count).text = ""
                }
            }

        findViewById<EditText>(R.id.edit_title).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Both watchers use the same rule: the button is on only when the title and the
                // content are both non-empty, whichever field changed.
                findViewById<TextView>(R.id.btn_commit).isEnabled =
                    !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_title).text) && !TextUtils.isEmpty(
                        findViewById<EditText>(R.id.edit_content).text
                    )
                if (!TextUtils.isEmpty(s)) {
                    // The title counter counts down from 50. For example, 12 typed characters show
                    // a remaining count of 38. It is only updated while the text is non-empty.
                    findViewById<TextView>(R.id.tv_text_count).text = "你还可以输入" + (50 - s!!.length) + "字"
                }
            }
        })


        findViewById<EditText>(R.id.edit_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.btn_commit).isEnabled =
                    !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_title).text) && !TextUtils.isEmpty(
                        findViewById<EditText>(R.id.edit_content).text
                    )
                if (!TextUtils.isEmpty(s)) {
                    // Same counter for the body, counting down from 1000. For example, 250
                    // characters show 750 left.
                    findViewById<TextView>(R.id.tv_text_count).text = "你还可以输入" + (1000 - s!!.length) + "字"
                }
            }
        })
    }

    private fun choicePic() {

        // Both the granted path and the already-granted path apply the same 9-image cap before
        // opening the picker.
        if (!XXPermissions.isGranted(
                this,
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {
            XXPermissions.with(this).permission(
                "android.permission.READ_EXTERNAL_STORAGE"
            ).interceptor(PermissionInterceptor()).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is false when only some of the requested permissions were granted. In
                    // that case the picker is not opened.
                    if (all) {
                        if (findViewById<CustomPicSelectView>(R.id.pic_list).picList.size >=
                            9
                        ) {
                            showBottomToast("最多添加9张图片")
                            return
                        }
                        picSelect()
                    } else {
                        showBottomToast("获取部分权限成功，部分权限获取失败")
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        showBottomToast("您已拒绝授权，无法获取和展示相册内容,无法继续操作,请前往设置页面手动开启")
                    } else {
                        showBottomToast("获取权限失败，无法获取和展示相册内容,无法继续操作")
                    }
                }
            })
        } else {
            if (findViewById<CustomPicSelectView>(R.id.pic_list).picList.size >=
                9
            ) {
                showBottomToast("最多添加9张图片")
                return
            }
            picSelect()
        }
    }

    private fun picSelect() {
        // The picker limit is the number of free slots. For example, with 3 images already in
        // pic_list, at most 6 more can be chosen.
        PictureSelector.create(this@PublishQAActivity).openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(false).setMaxSelectNum(9 - findViewById<CustomPicSelectView>(R.id.pic_list).picList.size)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    val picSelectBeans = mutableListOf<PicSelectBean>()
                    // A null or empty result still reaches addPic, with an empty list.
                    if (!result.isNullOrEmpty()) {
                        for (index in result.indices) {
                            val picSelect: PicSelectBean =
                                PicSelectBean(result.get(index)?.realPath)
                            picSelectBeans.add(picSelect)
                        }
                    }
                    findViewById<CustomPicSelectView>(R.id.pic_list).addPic(picSelectBeans)
                }

                override fun onCancel() {}
            })
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_publish_qa_layout
    }


    fun addQuestion() {
        // Posts the title, the content, the image paths joined with "|", and the user id. For
        // example, ["a.jpg","b.jpg"] becomes "a.jpg|b.jpg". UserDao.getUserId() must hold a
        // numeric string, or toInt throws.
        RetrofitClient.getInstance().invokePostBody(
            this@PublishQAActivity, "Social/AddQuestions", mapOf(
                Pair("QuestionsTitle", findViewById<EditText>(R.id.edit_title).text.toString()),
                Pair(
                    "QuestionsContent", findViewById<EditText>(R.id.edit_content)?.text?.toString()

                ), Pair("QuestionsImgList",StringUtil.join(imageList,"|")),
                Pair("QuestionsUserId", UserDao.getUserId().toInt())
            )
        )
            .subscribe(object :
                RecObserver<BaseResponse<List<QAListEntity>?>?>(this@PublishQAActivity, true, false) {
                override fun onSuccess(info: BaseResponse<List<QAListEntity>?>?) {
                    showBottomToast("发布成功，审核中")
                    // Only the first returned entity is posted on EventBus. The screen closes on
                    // success even when data is null or empty.
                    if(info!=null && info.data!=null && info.data!!.isNotEmpty()){
                        EventBus.getDefault().post(info.data?.get(0));
                    }
                    finish()
                }

                // On failure the screen stays open with imageList still filled. The next commit
                // clears it before uploading again.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun uploadPics() {
        imageList.clear()
        val list: MutableList<File> = mutableListOf()
        // Every picList entry is cast to PicSelectBean, and its picPath is wrapped in a File in
        // the same order.
        for (index in 0 until findViewById<CustomPicSelectView>(R.id.pic_list).picList.size) {
            val file = File(
                (findViewById<CustomPicSelectView>(R.id.pic_list).picList.get(index) as
                        PicSelectBean).picPath
            )
            list.add(file)
        }

        // The upload sends every picked image in one request.
        RetrofitClient.getInstance()
            .uploadPics(
                this@PublishQAActivity, "User/UploadImgList", list
            )
            .subscribe(object :
                RecObserver<BaseResponse<MutableList<String>>?>(this@PublishQAActivity, true, false) {
                override fun onSuccess(data: BaseResponse<MutableList<String>>?) {
                    // When the response carries no data, no question is posted and no message is
                    // shown.
                    if (data?.data != null) {
                        imageList.addAll(data?.data!!)
                        addQuestion()
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }


    // 弹起软键盘
    private fun showSoftInputManager(edittext: EditText) {
        val inputManager: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE)
                as InputMethodManager
        // The listener is added on each call, so it fires on every layout pass of the root layout.
        findViewById<RelativeLayout>(R.id.layout_mainlayout).viewTreeObserver
            .addOnGlobalLayoutListener(mLayoutChangeListener)
        inputManager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The keyboard is judged open when less than 70% of the decor view's height is visible. For
     * example, with a decor height of 2000 and a visible frame of 1200, the ratio is 0.6. That
     * gives a keyboardHeight of 800, and the bar moves up by 720. With 1900 visible, the ratio is
     * 0.95 and the bar returns to 0.
     */
    private val mLayoutChangeListener = ViewTreeObserver.OnGlobalLayoutListener {
        var r = Rect()
        //获取当前界面可视部分
        window.decorView.getWindowVisibleDisplayFrame(r)
        //获取可视部分的高度
        var screenHeight = r.bottom - r.top

        //获取键盘高度
        var keyboardHeight = window.decorView.height - screenHeight
        val proportion: Double = screenHeight.toDouble() / window.decorView.height

        //可视部分不足七成时视为键盘弹起
        if (proportion < 0.7) {
            // The +80 leaves the bar 80 pixels short of the full keyboard height. A duration of 0
            // makes the move instant.
            findViewById<RelativeLayout>(R.id.bottomView).animate().translationY((-keyboardHeight + 80).toFloat()).setDuration(0).start();//有键盘时软件盘弹起
        } else {
            findViewById<RelativeLayout>(R.id.bottomView).animate().translationY((0).toFloat()).start();//没有键盘时正常显示
        }
    }
}
