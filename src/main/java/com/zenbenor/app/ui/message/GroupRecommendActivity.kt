/*
 * Lists recommended group chats fetched from the server and lets the user join one from its row.
 * init wires a RecyclerView to MyAdapter with an EmptyView, requests the list for the current user
 * and registers the join button handler. Tapping btn_add passes that row's entity to addGroup.
 * addGroup sends the server registration and the IM SDK join request side by side, without waiting
 * on either. It opens the group conversation once the IM side reports success or reports that the
 * user is already a member.
 */
package com.zenbenor.app.ui.message

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.GroupRecommendEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.EmptyView

class GroupRecommendActivity :
    BaseActivity(){
    /**
     * Created in init and handed to the adapter, which shows it while the list has no rows.
     */
    var emptyView: EmptyView? = null
    /**
     * Created with the activity, so it already exists when init attaches it and when the request
     * callback fills it.
     */
    var adapter: MyAdapter = MyAdapter()

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(com.zenbenor.app.R.color.colorWhite)
            .init()
        emptyView = EmptyView(this)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Non-null here because it was assigned in init just before the RecyclerView setup.
        adapter.setEmptyView(emptyView!!)

        RetrofitClient.getInstance().invokePostBody(this,"ImChat/GetUserGroupList", mapOf("UserId" to UserDao.getUserId().toInt()))
            .subscribe(object : RecObserver<BaseResponse<List<GroupRecommendEntity>>>(this, false, false){
                override fun onSuccess(t: BaseResponse<List<GroupRecommendEntity>>?) {
                    // Passes the response list straight to the adapter, replacing any rows it
                    // held; the cast only relabels the list's type.
                    adapter.setNewInstance(t?.data as MutableList<GroupRecommendEntity>?)
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })

        // Only the btn_add view in each row reports clicks here; taps elsewhere on a row trigger
        // nothing in this screen.
        adapter.addChildClickViewIds(R.id.btn_add)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // position indexes the adapter's current data, so the entity is the one shown on
                // the tapped row.
                val groupRecommendEntity = adapter.data[position] as GroupRecommendEntity
                addGroup(groupRecommendEntity.imGroupId,groupRecommendEntity.id,groupRecommendEntity.name)
            }

        })
    }

    /**
     * id is the IM group id and groupId is the server's numeric id for the same group; groupName
     * becomes the conversation title. An empty or null id stops here, before either request is
     * made.
     */
    fun addGroup(id : String?,groupId: Int,groupName: String){
        if (TextUtils.isEmpty(id)){
            showCenterToast("群聊id不能为空")
            return
        }
        // The server result is not awaited. On success nothing happens and on failure only a toast
        // is shown, while the IM join below runs either way.
        RetrofitClient.getInstance().invokePostBody(this,"ImChat/AddGroup", mapOf("UserId" to UserDao.getUserId().toInt(),"UserImId" to UserDao.getUserInfo()?.imId,"NickName" to UserDao.getUserInfo()?.nickName,"GroupId" to groupId,"ImGroupId" to id))
            .subscribe(object : RecObserver<BaseResponse<List<Any>>>(this, false, false){
                override fun onSuccess(t: BaseResponse<List<Any>>?) {

                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })

        // The IM SDK result decides what the user sees next: success opens the chat and closes
        // this screen.
        V2TIMManager.getInstance().joinGroup(id, "我想加入群聊", object : V2TIMCallback {
            override fun onError(code: Int, desc: String) {
                // Besides the existing note, the chat is opened anyway for code 10013, but unlike
                // the success path this screen stays open underneath.
                if (code == 10013) { //已经在群里
                    id?.let {
                        ChatActivity.startGroupConversation(this@GroupRecommendActivity, it,groupName)
                    }

                } else {
                    // Any other code is shown raw to the user and no chat is opened.
                    ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                }
            }

            override fun onSuccess() {
                // id passed the empty check at the top of addGroup, so let only satisfies its
                // nullable type here.
                id?.let { ChatActivity.startGroupConversation(this@GroupRecommendActivity, it,groupName) }
                finish()

            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_group_recommend_layout
    }

    /**
     * Binds each GroupRecommendEntity to a row showing its name, its member count and one of four
     * icons.
     */
    class MyAdapter : BaseQuickAdapter<GroupRecommendEntity, BaseViewHolder>(R.layout.item_group_recommend_layout){
        override fun convert(holder: BaseViewHolder, item: GroupRecommendEntity) {
            // Icons repeat every four rows by position. Row 5 gives 5 % 4 = 1, so group_icon2. A
            // position of -1 gives -1 and matches no branch, leaving the background unchanged.
            when(holder.adapterPosition % 4){
                0-> holder.setBackgroundResource(R.id.iv_group,R.mipmap.group_icon1)
                1-> holder.setBackgroundResource(R.id.iv_group,R.mipmap.group_icon2)
                2->holder.setBackgroundResource(R.id.iv_group,R.mipmap.group_icon3)
                3->holder.setBackgroundResource(R.id.iv_group,R.mipmap.group_icon4)
            }
            val imageView = holder.getView<ImageView>(R.id.iv_group)

            holder.setText(R.id.tv_name,item.name)
            holder.setText(R.id.tv_people_num,"已有${item.memberNum}人已加入群聊")
        }

    }
}
