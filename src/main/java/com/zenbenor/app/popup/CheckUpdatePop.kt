/*
 * Shows a centred update dialog built from an AppVersionBean; onCreate writes the version name and
 * update text into the layout and wires the two buttons. Cancel just closes it. Commit hands the
 * download address to ACTION_VIEW and then closes the dialog, whether or not the address was
 * usable.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.AppVersionBean
import com.zenbenor.app.utils.showBottomToast

/**
 * 版本更新弹窗: the new version and what it brings; "立即更新" opens its download address.
 */
class CheckUpdatePop(context: Context) : CenterPopupView(context) {
    var appVersionBean: AppVersionBean? = null

    constructor(context: Context, appVersionBean: AppVersionBean) : this(context) {
        this.appVersionBean = appVersionBean
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_check_update_layout
    }

    override fun onCreate() {
        super.onCreate()
        // A null bean leaves the version suffix and the content empty instead of failing.
        findViewById<TextView>(R.id.tv_update_version).text = "发现新版本 " + (appVersionBean?.versionName ?: "")
        findViewById<TextView>(R.id.tv_update_content).text = appVersionBean?.updateContent ?: ""
        findViewById<TextView>(R.id.tv_update_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update_commit).setOnClickListener {
            val url = appVersionBean?.downloadUrl
            // isEmpty covers both a null and an empty address.
            if (TextUtils.isEmpty(url)) {
                showBottomToast("下载地址无效")
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // NEW_TASK lets startActivity work even when the popup's context is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            dismiss()
        }
    }
}
