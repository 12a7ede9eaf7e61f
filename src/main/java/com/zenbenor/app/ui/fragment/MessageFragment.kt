/*
 * Runs a messaging screen with two parts: a server-fed list of recommended groups and the
 * instant-messaging conversation list. On init it fetches an IM signature for the current user,
 * wires the menu, the recommend list and its "add" button, and loads the recommendations. Joining
 * a group sends a server request and an SDK join request side by side; a successful server call
 * reloads the recommendations. The fragment and `groupAdapter` are handed to observers and
 * listeners that call back into it. An EventBus string event "RefreshIM" repeats the IM login.
 */
package com.zenbenor.app.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.AttachPopupView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.GroupRecommendEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.ui.message.GroupRecommendActivity
import com.zenbenor.app.utils.showCenterToast

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : BaseFragment() {

    var attachPopupView: AttachPopupView? = null

    /**
     * One adapter instance is shared by the recycler view and by the network callbacks, which
     * replace its data.
     */
    var groupAdapter=MyAdapter()
    override fun setLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun init() {
        loginIM()

        // The click listener gets this fragment so it can act on it.
        requireView().findViewById<ImageView>(R.id.iv_more_menu).setOnClickListener(MoreMenuClickListener(this))

        requireView().findViewById<RecyclerView>(R.id.recyclerView_recommend).run {
            layoutManager= LinearLayoutManager(activity)
            adapter=groupAdapter
        }.apply {

            // Only taps on `btn_add` inside a row reach the listener below; tapping elsewhere in
            // the row does nothing here.
            groupAdapter.addChildClickViewIds(R.id.btn_add)
            groupAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                ) {
                    // Each row's `GroupRecommendEntity` supplies the IM group id (may be empty),
                    // the numeric server id and the name used for the chat title.
                    val groupRecommend = adapter.data[position] as GroupRecommendEntity
                    addGroup(groupRecommend.imGroupId, groupRecommend.id,groupRecommend.name)
                }
            })
        }

        getReCommendGroupList()

        requireView().findViewById<LinearLayout>(R.id.layout_recommend).setOnClickListener {
            startActivity(Intent(activity, GroupRecommendActivity().javaClass))
        }
    }

    /**
     * Posts the user's IM id to the signature endpoint. If the user info is null, the parameter
     * value is null. `IMLoginObserver` receives this fragment and handles the result.
     */
    private fun loginIM() {
        val param = mapOf<String, Any?>(
                "userid" to UserDao.getUserInfo()?.imId
        )
        RetrofitClient.getInstance().invokePostBody(
                activity,
                "App/GetImUserSig",
                param
        )
                .subscribe(IMLoginObserver(this))
    }

    /**
     * 更新用户信息
     */
    fun updateProfile(mIconUrl: String? = null, nickName: String = "装酷装修用户") {
        val profile = HashMap<String, Any?>()
        //设置头像和昵称
        val info = V2TIMUserFullInfo()
        // The face URL is set only when `mIconUrl` is non-empty, so a null or "" value leaves the
        // current avatar untouched. The nickname is always set, falling back to the default.
        if (!TextUtils.isEmpty(mIconUrl)) {
            info.faceUrl = mIconUrl
        }
        info.setNickname(nickName)
        V2TIMManager.getInstance().setSelfInfo(info, UpdateProfileCallback(mIconUrl, nickName))
    }

    /**
     * Called on the main thread for any posted String. Only the exact key "RefreshIM" does
     * anything, and it repeats the login; every other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun choiceCity(key: String) {
        when (key) {
            "RefreshIM" -> {
                loginIM()
            }
        }
    }

    fun initIMUi() {
        // Shows the current time as hours and minutes, e.g. 14:05. It is set once here and does
        // not update later.
        requireView().findViewById<TextView>(R.id.conversation_time).text = SimpleDateFormat("HH:mm").format(Date())

        // `initDefault` must run on the conversation layout before its `conversationList`
        // listeners are attached below.
        requireView().findViewById<ConversationLayout>(R.id.conversation_layout).initDefault()


        ((requireView().findViewById<ConversationLayout>(R.id.conversation_layout).findViewById<View>(R.id.conversation_title) as TitleBarLayout)).run {

        }.apply {
        }

        // 会话列表（最近联系人）点击事件监听器
        requireView().findViewById<ConversationLayout>(R.id.conversation_layout).conversationList.setOnItemClickListener(object : ConversationListLayout.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, messageInfo: ConversationInfo) {
                // Opens the chat only while the fragment is attached to an activity. Group
                // conversations open with the group type and all others with the one-to-one type,
                // using the conversation id and title.
                activity?.let {
                    val info = ChatInfo()
                    info.type = if (messageInfo.isGroup) V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C
                    info.id = messageInfo.id
                    info.chatName = messageInfo.title
                    ChatActivity.startConversition(it, info)
                }
            }
        })

        // 会话列表（最近联系人）长按事件监听器
        requireView().findViewById<ConversationLayout>(R.id.conversation_layout).conversationList.setOnItemLongClickListener(ConversationItemLongClickListener(this))

    }


    /**
     *
     * 获取群推荐列表
     *
     */
    fun getReCommendGroupList() {
        val param = mapOf<String, Any?>(
                "UserId" to UserDao.getUserId().toInt(),
                "UserImId" to UserDao.getUserInfo()?.imId
        )
        // Sends the numeric user id and the IM id to get the group list. `RecObserver` gets
        // `false, false` for its two flags.
        RetrofitClient.getInstance().invokePostBody(
                activity,
                "ImChat/GetGroupList",
                param
        )
                .subscribe(object : RecObserver<BaseResponse<List<GroupRecommendEntity>>>(
                        activity, false, false
                ) {

                    override fun onSuccess(t: BaseResponse<List<GroupRecommendEntity>>?) {
                        // A response without data throws here instead of clearing the list.
                        val data = t?.data ?: throw NullPointerException()
                        // `setNewInstance` replaces the whole adapter list with the server list,
                        // so items that have been joined or removed disappear after a reload.
                        groupAdapter.setNewInstance(data as MutableList<GroupRecommendEntity>)
                    }

                    // Failures are ignored, so the list keeps its previous contents.
                    override fun onFail(msg: String, code: Int) {

                    }
                })
    }

    /**
     *
     * 加入群聊
     *
     */
    fun addGroup(id: String?, groupId: Int,groupName:String) {
        // A null or empty IM group id stops here with a toast, and neither request below is sent.
        if (TextUtils.isEmpty(id)) {
            showCenterToast("群聊id不能为空")
            return
        }
        val param = mapOf<String, Any?>(
                "UserId" to UserDao.getUserId().toInt(),
                "UserImId" to UserDao.getUserInfo()?.imId,
                "NickName" to UserDao.getUserInfo()?.nickName,
                "GroupId" to groupId,
                "ImGroupId" to id
        )
        // Records the membership on the server. On success the recommendations are reloaded. This
        // runs independently of the SDK join below, so either may finish first.
        RetrofitClient.getInstance().invokePostBody(
                activity,
                "ImChat/AddGroup",
                param
        )
                .subscribe(object : RecObserver<BaseResponse<List<Any>>>(activity, false, false) {

                    override fun onSuccess(t: BaseResponse<List<Any>>?) {
                        getReCommendGroupList()
                    }

                    override fun onFail(msg: String, code: Int) {

                    }

                })

        // Asks the IM SDK to join, with a fixed request message. On success the group chat opens
        // with `groupName` as its title.
        V2TIMManager.getInstance().joinGroup(id, "我想加入群聊", object : V2TIMCallback {

            override fun onError(code: Int, desc: String) {
                // Error code 10013 is handled exactly like success and opens the group chat. Any
                // other code shows a toast with the code and description.
                if (code == 10013) {
                    id?.let {
                        activity?.let {
                            ChatActivity.startGroupConversation(it, id, groupName)
                        }
                    }

                } else {
                    ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                }
            }

            override fun onSuccess() {
                id?.let {
                    activity?.let {
                        ChatActivity.startGroupConversation(it, id, groupName)
                    }
                }
            }
        })
    }

    class MyAdapter : BaseQuickAdapter<GroupRecommendEntity, BaseViewHolder>(R.layout.item_group_recommend_layout) {
        override fun convert(holder: BaseViewHolder, item: GroupRecommendEntity) {
            // Chooses one of four icons in a cycle by row position: position 5 gives 5 % 4 = 1, so
            // group_icon2. Positions 0, 4 and 8 all get group_icon1.
            when (holder.adapterPosition % 4) {
                0 -> {
                    holder.setBackgroundResource(R.id.iv_group, R.mipmap.group_icon1)
                }
                1 -> {
                    holder.setBackgroundResource(R.id.iv_group, R.mipmap.group_icon2)
                }
                2 -> {
                    holder.setBackgroundResource(R.id.iv_group, R.mipmap.group_icon3)
                }
                3 -> {
                    holder.setBackgroundResource(R.id.iv_group, R.mipmap.group_icon4)
                }
            }

            val ivGroupIcon = holder.getView<ImageView>(R.id.iv_group)
            holder.setText(R.id.item_text, item.name)
            // Builds the member-count line by putting `memberNum` between the two fixed text
            // pieces.
            holder.setText(R.id.item_people_number_text, "已有" + item.memberNum + "人已加入群聊")
        }

    }
}
