/*
 * Collects an answer text and selected pictures, and on submit uploads the pictures to
 * User/UploadImgList, keeping the returned strings in imageList. The submit button first requires
 * non-empty text, then uploads only when picview holds at least one picture. uploadPics turns each
 * picList entry into a File by its path and sends them all in one request.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Intent
import android.text.TextUtils

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showBottomToast
import kotlinx.android.synthetic.main.activity_help_answer_layout.*

import java.io.File

class HelpAnswerActivity : BaseActivity() {

    /**
     * Cleared at the start of every upload and refilled from the response, so results from earlier
     * submits do not pile up.
     */
    var imageList = mutableListOf<String>()
    override fun setLayoutId(): Int {
        return R.layout.activity_help_answer_layout
    }


    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()

        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(edit_content.text)) {
                "请输入文字内容".showBottomToast()
                return@setOnClickListener
            }
            // With no pictures selected, the click does nothing after the text check.
            if (picview.picList.size > 0) {
                uploadPics()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    private fun uploadPics() {
        imageList.clear()
        val fileList = mutableListOf<File>()
        for (i in 0 until picview.picList.size) {
            // Each entry is cast to PicSelectBean, and its picPath becomes the file to send. For
            // example, three selected pictures give three Files in the same order.
            val file = File((picview.picList[i] as PicSelectBean).picPath)
            fileList.add(file)
        }

        RetrofitClient.getInstance().uploadPics(
            this, "User/UploadImgList", fileList
        )
            .subscribe(object :
                RecObserver<BaseResponse<MutableList<String>>>(this@HelpAnswerActivity, true, false) {
                // Returned strings are appended in the order the server sends them. A null body or
                // null data leaves imageList empty.
                override fun onSuccess(t: BaseResponse<MutableList<String>>?) {
                    t?.data?.apply { imageList.addAll(this) }
                }

                override fun onFail(msg: String, code: Int) {
                    msg.showBottomToast()
                }
            })
    }

}
