/*
 * Shows one page of the application prompt. It has a button that opens ApplySecondActivity, a link
 * that downloads a document once storage permissions are granted, and a status area that is
 * refreshed from the examine endpoint. Each onResume repeats the status request, and the returned
 * code and first record decide whether tv_decorate or btn_apply is rewritten. The download goes
 * through FileDownloader into the app's external cache directory, and the file is opened when the
 * download finishes.
 */
package com.zenbenor.app.ui.apply

import android.app.Activity
import android.content.Intent
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.umeng.socialize.utils.DeviceConfigInternal
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.user.ApplySecondActivity
import com.zenbenor.app.utils.BaseDownloaderListener
import com.zenbenor.app.utils.FileOpen
import com.zenbenor.app.utils.PermissionInterceptor
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.fragment_apply_hint.*
import java.io.File

class ApplyHintFragment : BaseFragment() {
    override fun init() {
        btn_apply.setOnClickListener {
           startActivity(Intent(activity,ApplySecondActivity().javaClass))
            // Finishing the host activity means that pressing back in the new screen does not
            // return to this prompt.
            activity?.finish()
        }

        tv_dowload.setOnClickListener {
            // The request step is skipped only when both storage permissions are already granted;
            // otherwise XXPermissions asks for them, and the download starts only from onGranted.
            if (XXPermissions.isGranted(activity!!, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)){
                startDownLoad()
            }else{
                XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .interceptor(PermissionInterceptor())
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            startDownLoad()
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            // never is true when the user has refused permanently, so asking again
                            // cannot help, and the toast points the user to granting the
                            // permission by hand.
                            if (never) {
                                showBottomToast("权限已被永久拒绝授权，无法下载文件至手机，请手动授予存储写入权限")
                                return
                            }

                            showBottomToast("获取文件写入失败，无法下载当前文件")
                        }
                    })
            }
        }
    }
    fun startDownLoad() {
        showCenterToast("开始下载")
        // The file name is fixed, so each download replaces the previous copy.
        val path = "${activity!!.externalCacheDir?.absolutePath}/decorapp.doc"

        // setForceReDownload(true) fetches the file again even when a finished copy is already at
        // path, and a failed attempt is retried up to three times on any network type.
        FileDownloader.getImpl().create("https://user.decorapp.example/DocFile/品牌授权书.doc")
            .setPath(path)
            .setForceReDownload(true)
            .setWifiRequired(false)
            .setAutoRetryTimes(3)
            .setListener(object : BaseDownloaderListener() {
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    super.progress(task, soFarBytes, totalBytes)
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    super.error(task, e)
                    (DeviceConfigInternal.context as Activity).runOnUiThread {
                        showCenterToast("下载出错")
                    }
                }

                override fun completed(task: BaseDownloadTask) {
                    super.completed(task)
                    showCenterToast("下载完成，文件存放于$path")
                    // The toast shows the full saved path, and then FileOpen is handed the same
                    // file.
                    FileOpen.openFile(activity, File(path))
                }
            }).start()
    }

    override fun setLayoutId() = R.layout.fragment_apply_hint

    override fun onResume() {
        super.onResume()
        // Repeating the request on every resume makes the button show the latest examine status
        // each time the page returns to the foreground.
        isExamine()
    }

    private fun isExamine(){
        RetrofitClient.getInstance().invokePostBody(activity, "Zsgs/AjaxZsCompanyIsExamine", mapOf("Phone" to UserDao.getUserInfo()?.mobile))
            .subscribe(object :
                RecObserver<BaseResponse<List<ExamineEntity>>?>(activity,true,false){
                override fun onSuccess(t: BaseResponse<List<ExamineEntity>>?) {
                    t?.let {
                        // A 70000 code only relabels tv_decorate. Otherwise the first record
                        // decides the button: when examineSessions is 2, state 0 shows the
                        // rejected text with the orange background, state 1 shows the in-review
                        // text, and any other value leaves btn_apply unchanged.
                        if (it.code==70000){
                            tv_decorate.text = "装企入驻"
                        }else{
                            if (it.data?.isNotEmpty() == true){
                                val listBean: ExamineEntity = it.data!![0]
                                if (listBean.examineSessions == 2){
                                    if (listBean.examineState == 0){
                                        btn_apply.text = "未通过(点击查看详情)"
                                        btn_apply.setBackgroundResource(R.drawable.selector_orange_button)
                                    }else if (listBean.examineState == 1){
                                        btn_apply.text = "审核中..."
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }
}
