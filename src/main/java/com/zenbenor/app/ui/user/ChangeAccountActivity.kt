/*
 * Lists the accounts saved in UserAccountDao and lets the user switch to one, delete one or open
 * LoginActivity to add one. Tapping a row calls login with that row's token and the current token.
 * login installs the new token, asks App/LoginApp for the profile and restarts MainActivity, or
 * puts the old token back on failure. MyAdapter marks the row whose phone equals the logged-in
 * user's mobile and shows the delete view only on the other rows.
 */
package com.zenbenor.app.ui.user

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.activity.user.LoginActivity
import com.zenbenor.app.utils.AESEncrypt
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.image.loadCircleImg
import kotlinx.android.synthetic.main.activity_change_account_layout.*

class ChangeAccountActivity : BaseActivity() {
    // Created in init, and its rows come from UserAccountDao.loadAll().
    var adapter: MyAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_change_account_layout
    }

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.layout_background).init()
        adapter = MyAdapter()
        account_list.layoutManager = LinearLayoutManager(this)
        account_list.adapter = adapter
        // When the saved-account table is empty, the stored user info is read and written back to
        // UserDao before the list is loaded.
        if (UserAccountDao.loadAll().size < 1) {
            UserDao.getUserInfo()?.let {
                UserDao.setUserInfo(it)
            }

        }
        adapter?.setNewInstance(UserAccountDao.loadAll())
        // Switch to the tapped account, keeping the current token to restore on failure
        adapter?.setOnItemClickListener { adapter, _, position ->
            val userAccountBean = adapter.getItem(position) as UserAccountBean
            login(userAccountBean.token, UserDao.getUserToken())
        }
        // This view id is registered so that its clicks reach the child-click listener below
        // instead of the row click. MyAdapter shows the view only on rows that are not the current
        // account.
        adapter?.addChildClickViewIds(2131231760)
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                XPopup.Builder(this@ChangeAccountActivity)
                    .asConfirm("提示", "是否删除此账号？", object : OnConfirmListener {
                        // The row is read at the position captured when the view was clicked. Its
                        // database record is looked up by phone and deleted, and then the row is
                        // removed from the adapter, so the list and the table drop the same
                        // account.
                        override fun onConfirm() {
                            val userAccountBean =
                                adapter.getItem(position) as UserAccountBean
                            val user = UserAccountDao.getUserByPhone(userAccountBean.phone)
                            UserAccountDao.deleteUser(user)
                            adapter.removeAt(position)
                        }

                    }).show()
            }

        })
        //跳转登录页面
        layout_add.setOnClickListener { startActivity(Intent(this, LoginActivity::class.java)) }
    }

    // Each row shows the decrypted phone, but the current-account check compares the stored phone
    // directly with UserDao's mobile. Both must therefore be in the same encrypted form for the
    // match to succeed.
    class MyAdapter : BaseQuickAdapter<UserAccountBean, BaseViewHolder>(R.layout.item_account_layout) {
        override fun convert(holder: BaseViewHolder, item: UserAccountBean) {
            val icon = holder.getView<ImageView>(R.id.accont_icon)

            holder.setText(R.id.tv_account, AESEncrypt.decrypt(item?.phone))
            if (item?.phone == UserDao.getUserInfo()?.mobile) {
                // setGone(id, false) shows a view and true hides it. The current account shows the
                // current marker and hides the delete view, and other rows do the reverse.
                holder.setGone(R.id.img_current, false)
                holder.setGone(2131231760, true)
            } else {
                holder.setGone(R.id.img_current, true)
                holder.setGone(2131231760, false)
            }
            loadCircleImg(context, icon, item.userIcon)
        }
    }

    // newToken is written to UserDao before the request is sent. oldToken is kept only so that
    // onFail can write it back.
    internal fun login(newToken: String, oldToken: String) {
        UserDao.setUserToken(newToken)
        RetrofitClient.getInstance().invokePostBody(this, "App/LoginApp", mapOf())
            .subscribe(object : RecObserver<BaseResponse<List<UserInfoBean>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<UserInfoBean>>?) {
                    if (t == null || t.data == null || t.data.isEmpty()) {
                    } else {
                        UserDao.setUserId(t.data[0].id.toString())
                    }
                    // As in the bind flow, login is marked true even when the response list is
                    // null or empty.
                    UserDao.setLogin(true)
                    t?.data?.getOrNull(0)?.let {
                        UserDao.setUserInfo(it)
                    }
                    // Closes any open MainActivity and starts a new one, so the main screen
                    // reloads for the switched account.
                    ActivityUtils.finishActivity(MainActivity::class.java)
                    startActivity(
                        Intent(
                            this@ChangeAccountActivity,
                            MainActivity::class.java
                        )
                    )
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                    // Restores the previous token, so a failed switch leaves the earlier session's
                    // token in place.
                    UserDao.setUserToken(oldToken)
                }
            })
    }
}
