/*
 * Lets the user create or edit a decoration diary entry made of a stage choice, text and pictures,
 * and can also delete an entry. Edit mode prefills the screen from a serialized entry passed in
 * the intent and shows a delete action. The stage picker fills stageId and linkId from a server
 * dictionary, and these feed both button enabling and the publish request. Publishing runs in a
 * fixed order: local pictures are uploaded first, their returned URLs are merged with
 * already-remote ones into imageList, and only then is the entry posted.
 */
package com.zenbenor.app.ui.diary.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.DiaryFlagEntity
import com.zenbenor.app.entity.MyDiaryEntity
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.DiaryFlagPop
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showDiaryFlagPop
import com.zenbenor.app.widget.MultiPicSelectView
import kotlinx.android.synthetic.main.activity_publish_diary_layout.*
import java.io.File

class PublishDiaryActivity : BaseActivity() {
    /**
     * Stays 0 unless edit mode copies the passed entry's id. It is sent as "Id" by both
     * publishDiary and deleteDiary.
     */
    var diaryId: Int = 0
    var linkId: Int = 0
    /**
     * A value of 0 means no stage has been chosen yet. It disables the publish button and blocks
     * the publish click.
     */
    var stageId: Int = 0
    /**
     * URLs sent as "PicUrl". They are rebuilt before every publish attempt, either cleared or
     * refilled by uploadPics.
     */
    var imageList = mutableListOf<String>()
    companion object{
        // Starts the screen without expecting a result. init treats a missing or zero "type" extra
        // as add mode.
        fun start(context: Context, intentType:Int? = 0, data: MyDiaryEntity.DiaryListBean? = null){
            val intent = Intent(context, PublishDiaryActivity().javaClass)
            intent.putExtra("type", intentType)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
        /**
         * @param intentType = 0添加  1修改
         */
        fun startForResult(context: Activity, intentType:Int? = 0, data: MyDiaryEntity.DiaryListBean? = null){
            val intent = Intent(context, PublishDiaryActivity().javaClass)
            intent.putExtra("type", intentType)
            intent.putExtra("data", data)
            context.startActivityForResult(intent, 10086)
        }
    }

    override fun init() {
        immersionAppBar()
        layout_type.setOnClickListener {
            getDiaryDicList()
        }
        picview.setPicChangeListener(object : MultiPicSelectView.PicChangeListener {
            override fun onPicChange() {
                checkButtonEnable()
            }
        })
        // Edit mode needs both a nonzero type and a non-null "data" extra. Otherwise the screen
        // stays empty for a new entry.
        if (intent.getIntExtra("type", 0) != 0 && intent.getSerializableExtra("data")!=null){
            val data = intent.getSerializableExtra("data") as MyDiaryEntity.DiaryListBean
            if (!TextUtils.isEmpty(data.content)) {
                edit_content.setText(data.content.toString())
                tv_num.text = "${data.content.length}/1000"
            }
            tv_delete.visibility = View.VISIBLE
            tv_delete.setOnClickListener {
                XPopup.Builder(this@PublishDiaryActivity)
                    .asConfirm("", "确定要删除这篇日记吗？", object : OnConfirmListener {
                        override fun onConfirm() {
                            deleteDiary()
                        }
                    }).show()
            }
            // Copying these ids lets a resubmission keep the same entry, stage and link without
            // reopening the picker.
            diaryId = data.id
            tv_type.text = data.linkStr
            tv_type.visibility = View.VISIBLE
            linkId = data.linkId
            stageId = data.stageId
            if (!data.picUrl.isNullOrEmpty()) {
                val list = mutableListOf<PicSelectBean>()
                // Each stored URL becomes a PicSelectBean. Because these paths start with "http",
                // uploadPics keeps them as they are and does not upload them again.
                for (i in data.picUrl.indices){
                    list.add(PicSelectBean(data.picUrl[i]))
                }
                picview.addPic(list)
            }
        }
        // This watcher is registered after the prefill, so the setText call above does not update
        // the counter or button through it.
        edit_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)){
                    tv_num.text = "0/1000"
                }else{
                    tv_num.text = "${s?.length}/1000"
                }
                checkButtonEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The checks run in order: stage first, then content or pictures. With at least one
        // picture the flow goes through uploadPics, which calls publishDiary after it succeeds.
        tv_publish.setOnClickListener {
            if (stageId == 0) {
                showBottomToast("请选择装修阶段")
            } else if (TextUtils.isEmpty(edit_content.text.toString().trim()) && picview.getPicList().size < 1) {
                showBottomToast("请输入装修内容或选择装修图片")
            } else {
                if (picview.getPicList().size > 0){
                    uploadPics()
                }else {
                    // Clears URLs left from an earlier upload whose publish failed, so that no
                    // removed pictures are sent.
                    imageList.clear()
                    publishDiary()
                }
            }
        }
    }

    /**
     * Publishing is allowed only with a stage plus nonempty text or at least one picture. For
     * example, stageId 5 with empty text and 2 pictures enables the button, while stageId 0
     * disables it whatever else is entered.
     */
    fun checkButtonEnable() {
        if (stageId == 0) {
            tv_publish.isEnabled = false
        } else {
            tv_publish.isEnabled = TextUtils.isEmpty(edit_content.text) == false ||
                    picview.getPicList()!=null && picview.getPicList().isNotEmpty()
        }
    }

    /**
     * Fetches the stage dictionary on every tap and shows it in a popup. The choice sets stageId
     * from the item's pId and linkId from its id.
     */
    private fun getDiaryDicList() {
        RetrofitClient
            .getInstance()
            .invokePostBody(
                this,
                "AppDecorationDiary/GetBaseDicList",
                mapOf()
            )
            .subscribe(object : RecObserver<BaseResponse<MutableList<DiaryFlagEntity>?>>(
                this,
                true,
                false
            ) {
                override fun onSuccess(t: BaseResponse<MutableList<DiaryFlagEntity>?>?) {
                    // If the response or its data is null, no popup is shown and no message
                    // appears.
                    t ?: return
                    val data = t.data ?: return
                    showDiaryFlagPop(this@PublishDiaryActivity, data, object : DiaryFlagPop.ChoiceListener{
                        override fun choiceSuccess(item: DiaryFlagEntity.ChildsBean) {
                            tv_type.text = item.name
                            tv_type.visibility = View.VISIBLE
                            stageId = item.pId
                            linkId = item.id
                            checkButtonEnable()
                        }
                    })
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })

    }

    /**
     * 发布日记
     */
    private fun publishDiary() {
        // Sends diaryId, which is 0 for a new entry, the trimmed text, the user id converted to
        // Int, both ids and imageList.
        RetrofitClient
            .getInstance()
            .invokePostBody(
                this,
                "AppDecorationDiary/EditAppDecorationDiary",
                mapOf(
                    "Id" to diaryId,
                    "Content" to edit_content.text.toString().trim(),
                    "UserId" to UserDao.getUserId().toInt(),
                    "StageId" to stageId,
                    "LinkId" to linkId,
                    "PicUrl" to imageList
                )
            )
            .subscribe(object : RecObserver<BaseResponse<MutableList<Any>?>>(
                this,
                true,
                false
            ) {
                override fun onSuccess(t: BaseResponse<MutableList<Any>?>?) {
                    showBottomToast("发布成功")
                    val intent = Intent()
                    intent.putExtra("successFlag", true)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Splits the selected pictures by an "http" prefix. For example, [remoteA, local1, local2]
     * uploads 2 files, and on success imageList becomes [remoteA, new1, new2]. Remote URLs always
     * come first, so a mixed original order is not kept.
     */
    private fun uploadPics() {
        imageList.clear()
        // Captured by the observer below and read only when the upload succeeds.
        var oldPicList = mutableListOf<String>()
        val list = mutableListOf<File>()
        for (i in 0 until  picview.getPicList().size){
            if (picview.getPicList()[i].picPath.startsWith("http")){
                oldPicList.add(picview.getPicList()[i].picPath)
            }else {
                list.add(File(picview.getPicList()[i].picPath))
            }
        }
        RetrofitClient.getInstance()
            .uploadPics(this, "User/UploadImgList", list)
            .subscribe(object :RecObserver<BaseResponse<List<String>?>>(this,
                true, false){
                override fun onSuccess(t: BaseResponse<List<String>?>?) {
                    // When the upload returns no data, nothing is published and no message is
                    // shown.
                    if (t?.data != null){
                        if (oldPicList.isNotEmpty()) imageList.addAll(oldPicList)
                        imageList.addAll(t.data!!)
                        publishDiary()
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * Reachable only through the confirm popup in edit mode. It finishes without calling
     * setResult, so a caller using startForResult receives RESULT_CANCELED.
     */
    fun deleteDiary() {
        RetrofitClient
            .getInstance()
            .invokePostBody(
                this,
                "AppDecorationDiary/DeleteAppDecorationDiary",
                mapOf(
                    "Id" to diaryId
                )
            )
            .subscribe(
                object : RecObserver<BaseResponse<MutableList<Any>?>>(this, true, true) {
                    override fun onSuccess(t: BaseResponse<MutableList<Any>?>?) {
                        showBottomToast("删除成功")
                        finish()
                    }

                    override fun onFail(msg: String, code: Int) {
                        showBottomToast(msg)
                    }

                })
    }

    override fun setLayoutId(): Int = R.layout.activity_publish_diary_layout
}
