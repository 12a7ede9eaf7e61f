/*
 * Shows the current user's own group chats and opens one when a row is tapped. init sets up the
 * list with GroupChatAdapter, titles the screen and calls getGroupList, whose result replaces the
 * adapter data. A tap hands the row's server id, IM group id and name to joinGroup. joinGroup
 * first registers the user with the server, asks the IM SDK to join only after that succeeds, and
 * then opens the group conversation. The companion start method launches this screen with a cityId
 * extra.
 */
package com.zenbenor.app.ui.message.activity

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.HotGroupListEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.circle.adapter.GroupChatAdapter
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.TitleBarView

class MyGroupChatActivity :
    BaseActivity(){
    /**
     * Assigned in init before getGroupList runs, so the list callback and the click listener both
     * find it set.
     */
    var groupAdapter: GroupChatAdapter? = null

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(com.zenbenor.app.R.color.colorWhite)
            .init()
        groupAdapter = GroupChatAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = groupAdapter
        findViewById<TitleBarView>(R.id.title_bar).setTitle("我的群聊")
        getGroupList()

        // position indexes the adapter's current data, so the entity is the one on the tapped row.
        groupAdapter?.setOnItemClickListener { adapter, _, position ->
            val groupEntity = adapter.data[position] as HotGroupListEntity
            joinGroup(groupEntity.id,groupEntity.imGroupId,groupEntity.name)
        }

    }

    /**
     * The server join and the IM join run in sequence. If the server call fails, only a toast
     * appears and the IM SDK is never asked.
     */
    private fun joinGroup(groupId : Int, imGroupId : String,groupName : String){
        RetrofitClient.getInstance().invokePostBody(this,"Social/AddNewGroup", mapOf("AppUserId" to UserDao.getUserId().toInt(),"GroupId" to groupId,"NickName" to UserDao.getUserInfo()?.nickName))
            .subscribe(object : RecObserver<BaseResponse<List<Any>>>(this,true, false){
                override fun onSuccess(t: BaseResponse<List<Any>>?) {
                    V2TIMManager.getInstance().joinGroup(imGroupId, "我想加入群聊", object : V2TIMCallback {
                        override fun onSuccess() {
                            ChatActivity.startGroupConversation(this@MyGroupChatActivity, imGroupId, groupName)
                        }

                        override fun onError(code: Int, desc: String) {
                            // 10013: already a member of the group
                            if (code == 10013) {
                                // Opens the chat exactly as the success path does, so tapping a
                                // group the user already belongs to still leads into it.
                                ChatActivity.startGroupConversation(this@MyGroupChatActivity, imGroupId, groupName)
                            } else {
                                // Other codes are shown raw and no chat is opened.
                                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                            }
                        }
                    })

                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    private fun getGroupList(){
        RetrofitClient.getInstance().invokePostBody(this,"Social/GetMyGroupList", mapOf("AppUserId" to UserDao.getUserId().toInt()))
            .subscribe(object : RecObserver<BaseResponse<List<HotGroupListEntity>>>(this,false, false){
                override fun onSuccess(t: BaseResponse<List<HotGroupListEntity>>?) {

                    // A null response or null data leaves the current rows untouched; otherwise
                    // the new list replaces them.
                    t?.data?.let { groupAdapter?.setNewInstance(it as MutableList<HotGroupListEntity>) }
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    companion object{
        /**
         * Stores cityId in the intent under the key "cityId" and starts the screen from the given
         * context.
         */
        fun start(context: Context, cityId : Int){
            val intent = Intent(context,MyGroupChatActivity::class.java)
            intent.putExtra("cityId",cityId)
            context.startActivity(intent)
        }
    }

}
