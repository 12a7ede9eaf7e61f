/*
 * A centered consent dialog shown before permissions are requested. Confirming stores the consent
 * flag in UserDao and then notifies the listener. Cancelling closes the dialog and exits the app.
 * Two links open agreement pages in WebViewActivity.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.ui.activity.WebViewActivity

/**
 * 权限申请
 */
class PermissionAuthPop(context: Context) : CenterPopupView(context) {

    /**
     * Nullable, so a popup built with the one-argument constructor records consent without any
     * callback.
     */
    var listener: AuthListener? = null

    constructor(context: Context, listener: AuthListener) : this(context) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_permission_hint_layout
    }

    override fun onCreate() {
        super.onCreate()
        // Dismisses first so the dialog is closed before the app exits.
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            AppUtils.exitApp()
        }
        // This handler does not dismiss the popup, so the listener must close it or move on.
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            UserDao.setPermissionAuth(true)
            listener?.success()
        }
        findViewById<TextView>(R.id.tv_link).setOnClickListener {
            val intent=Intent(context, WebViewActivity().javaClass)
            intent.putExtra("url","https://m.homedecor.example/app/privacyagreement.html?")
            context.startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_link2).setOnClickListener {
            val intent=Intent(context, WebViewActivity().javaClass)
            intent.putExtra("url","https://m.homedecor.example/app/serviceagreement.html?")
            context.startActivity(intent)
        }
    }

    interface AuthListener {
        fun success()
    }

}
