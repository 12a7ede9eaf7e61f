/*
 * Lists the app's Tencent IM conversations, keeping only group chats or only one-to-one chats
 * according to the "isGroup" extra set by start. Each onResume reloads the whole list through
 * ConversationManagerKit and replaces the adapter contents with the filtered result. The
 * conversation listener registered in init merges new or changed conversations into the adapter's
 * current data in between, and onDestroy removes it again. Tapping a row turns its
 * ConversationInfo into a ChatInfo and opens ChatActivity, while MessageAdapter draws each row.
 */
package com.zenbenor.app.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.text.Html

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.utils.image.loadImgRadius
import kotlinx.android.synthetic.main.base_list_activity.*

import java.text.SimpleDateFormat

class ConversationActivity:BaseActivity() {
    var myAdapter:MessageAdapter?=null
    companion object{
        /**
         * The "isGroup" extra is read again in init, loadConversation and onRefreshConversation;
         * when it is missing, every read falls back to false, which means the one-to-one list.
         */
        fun start(context: Context,isGroup:Boolean){
            context.startActivity(Intent(context,ConversationActivity::class.java).apply {
                putExtra("isGroup",isGroup)
            })
        }
    }
    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        if (intent.getBooleanExtra("isGroup",false))
        title_bar.setTitle("群聊会话")
        else
            title_bar.setTitle("咨询私信")
        // Pull-to-refresh and load-more are both off, so rows change only through onResume reloads
        // and listener callbacks.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setBackgroundResource(R.color.colorf8f8f8)
        myAdapter = MessageAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = myAdapter
        // The chat type follows the row's isGroup flag: true gives V2TIM_GROUP, false gives
        // V2TIM_C2C. The row's id and title are passed on as the chat id and name.
        myAdapter?.setOnItemClickListener { adapter, view, position ->
            val chatInfo = ChatInfo()
            val conversationInfo = (adapter.getItem(position) as ConversationInfo)
            chatInfo.type = if (conversationInfo.isGroup)V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C
            chatInfo.id = conversationInfo.id
            chatInfo.chatName = conversationInfo.title
            ChatActivity.startConversition(this,chatInfo)
        }
        // The three sync callbacks only call super. New and changed conversations both go through
        // onRefreshConversation, which merges them into the shown list.
        V2TIMManager.getConversationManager().setConversationListener(object :V2TIMConversationListener(){
            override fun onSyncServerStart() {
                super.onSyncServerStart()
            }

            override fun onSyncServerFinish() {
                super.onSyncServerFinish()
            }

            override fun onSyncServerFailed() {
                super.onSyncServerFailed()
            }

            override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
                onRefreshConversation(conversationList!!)
            }

            override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
                onRefreshConversation(conversationList!!)
            }

        })
    }
    /**
     * On success the result is cast to ConversationProvider. If its dataSource is null or empty,
     * the adapter keeps whatever rows it already had. On error only a toast is shown.
     */
    fun loadConversation(){
        ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                val conversationProvider = data as ConversationProvider
                if (conversationProvider.dataSource != null)
                if (conversationProvider.dataSource.isNotEmpty())
                    myAdapter?.setNewInstance(filterConversation(conversationProvider.dataSource,intent.getBooleanExtra("isGroup", false)))

            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                ToastUtil.toastLongMessage("加载消息失败")
            }

        })
    }
    /**
     * Keeps, in their original order, the entries whose isGroup equals the flag, always in a new
     * list. For example [G1, C1, G2] with true gives [G1, G2], and an empty input gives an empty
     * list.
     */
    fun filterConversation(conversationList: List<ConversationInfo>,isGroup:Boolean):MutableList<ConversationInfo> {
        val chatInfoList: MutableList<ConversationInfo> = ArrayList()
        var i = 0
        val size = conversationList.size
        while (i < size) {
            if (isGroup) {
                if (conversationList[i].isGroup) {
                    chatInfoList.add(conversationList[i])
                }
            } else {
                if (!conversationList[i].isGroup)  chatInfoList.add(conversationList[i])
            }
            i++
        }
        return chatInfoList
    }
    /**
     * Runs on every return to the screen, so listener-merged rows are replaced by a fresh,
     * filtered load.
     */
    override fun onResume() {
        super.onResume()
        loadConversation()
    }
    override fun onDestroy() {
        // Cleared before super so conversation events stop calling into this activity once it is
        // gone.
        V2TIMManager.getConversationManager().setConversationListener(null)
        super.onDestroy()
    }
    fun onRefreshConversation(v2TIMConversationList: List<V2TIMConversation>) {
        val infoList = java.util.ArrayList<ConversationInfo>()
        for (i in v2TIMConversationList.indices) {
            val v2TIMConversation = v2TIMConversationList[i]
            val conversationInfo: ConversationInfo = ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(v2TIMConversation)
            if (conversationInfo != null) {
                infoList.add(conversationInfo)
            }
        }

        // Nothing to merge when every conversion returned null or the callback list was empty.
        if (infoList.size == 0) {
            return
        }
        // Known conversations are replaced in place; the rest are appended
        val ongoingList: MutableList<ConversationInfo>? = myAdapter?.data
        val delList = java.util.ArrayList<ConversationInfo>()
        // A match needs the same id and the same isGroup. The match is replaced at its own index,
        // so its position is kept, and only the first match is replaced. For example, an update
        // for C2 in [C1, C2] gives [C1, C2'], and C2 is then dropped from the append step.
        for (i in infoList.indices) {
            val info = infoList[i]
            for (index in ongoingList!!.indices) {
                val chat = ongoingList[index]
                if (chat.id == info.id
                        && chat.isGroup == info.isGroup
                ) {
                    ongoingList.removeAt(index)
                    ongoingList.add(index, info)
                    delList.add(info)
                    break
                }
            }
        }
        infoList.removeAll(delList)
        if (infoList.size > 0 && ongoingList != null) {
            // Only unmatched conversations of this screen's type are appended, so changes to the
            // other type never show up here.
            ongoingList.addAll(filterConversation(infoList, intent.getBooleanExtra("isGroup", false)))
        }
        // A full refresh is needed because the data list was edited directly rather than through
        // adapter methods.
        myAdapter?.notifyDataSetChanged()

    }
    class MessageAdapter:BaseQuickAdapter<ConversationInfo,BaseViewHolder>(R.layout.item_custom_message_layout) {
        /**
         * lastMessageTime is taken as seconds; multiplying by 1000 gives the milliseconds that
         * format expects.
         */
        var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        override fun convert(holder: BaseViewHolder, item: ConversationInfo) {
            // Only the first icon URL is used, drawn with a corner radius of 5.
            loadImgRadius(context,holder.getView(R.id.img_icon),item.iconUrlList[0],5)
            holder.setText(R.id.tv_title,item.title)
            // With no last message, the message and time views are not set.
            if (item.lastMessage!=null){
                val messageInfo:MessageInfo = item.lastMessage
                holder.setText(R.id.tv_lastMessage,Html.fromHtml(messageInfo.extra.toString()))
                holder.setText(R.id.tv_time,format.format(item.lastMessageTime*1000))
            }
            // The badge is hidden at 0, shows the exact count from 1 to 99, and shows "99+" above
            // that, so 150 appears as "99+".
            if (item.unRead > 0) {
                holder.setGone(R.id.conversation_unread,false)
                if (item.unRead > 99) {
                    holder.setText(R.id.conversation_unread,"99+")
                } else {
                    holder.setText(R.id.conversation_unread,item.unRead.toString())
                }
            } else {
                holder.setGone(R.id.conversation_unread,true)
            }
        }

    }

}
