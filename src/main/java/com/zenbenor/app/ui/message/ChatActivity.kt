/*
 * Shows an IM chat that is either one-to-one or a group, chosen by the chatType extra. init reads
 * the type, id and name from the intent, then loads the last 20 messages. The history is reversed
 * so the newest message sits at the bottom, and each sent message is appended there, so the list
 * always ends with the latest message. chatId names the peer user in a one-to-one chat and the
 * group in a group chat, and sendMessage puts it in the matching slot.
 */
package com.zenbenor.app.ui.message

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.widget.TitleBarView

import java.text.SimpleDateFormat
import java.util.Date

/**
 * A group or one-to-one chat on IM: the conversation's recent messages, oldest first, and a box
 * to send a text message.
 */
class ChatActivity : BaseActivity() {

    /**
     * Defaults to one-to-one when the intent carries no type; only V2TIM_GROUP switches to the
     * group calls.
     */
    var chatType = V2TIMConversation.V2TIM_C2C
    var chatId: String = ""
    var messageAdapter = MessageAdapter()

    companion object {
        // Copies the type, id and name of the ChatInfo into the three extras that init reads back.
        fun startConversition(context: Context, chatInfo: ChatInfo) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("chatType", chatInfo.type)
            intent.putExtra("chatId", chatInfo.id)
            intent.putExtra("chatName", chatInfo.chatName)
            context.startActivity(intent)
        }

        // Builds a group ChatInfo so group chats open through the same path as any other
        // conversation.
        fun startGroupConversation(context: Context, groupId: String, groupName: String) {
            val chatInfo = ChatInfo()
            chatInfo.type = V2TIMConversation.V2TIM_GROUP
            chatInfo.id = groupId
            chatInfo.chatName = groupName
            startConversition(context, chatInfo)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_chat_layout
    }

    override fun init() {
        chatType = intent.getIntExtra("chatType", V2TIMConversation.V2TIM_C2C)
        chatId = intent.getStringExtra("chatId") ?: ""
        // The chat id serves as the title when no name was passed.
        findViewById<TitleBarView>(R.id.title_bar).setTitle(intent.getStringExtra("chatName") ?: chatId)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = messageAdapter
        findViewById<TextView>(R.id.btn_send).setOnClickListener {
            // The text is trimmed, so input made only of spaces counts as empty and is refused
            // with a toast.
            val text = findViewById<EditText>(R.id.edit_message).text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                ToastUtil.toastShortMessage("不能发送空白消息")
            } else {
                sendMessage(text)
            }
        }
        loadMessages()
    }

    /**
     * Both history calls receive 20 as the count and null as the last message, so the load starts
     * from the latest message.
     */
    private fun loadMessages() {
        val callback = object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(messages: List<V2TIMMessage>?) {
                // History comes newest first; the screen shows it oldest first.
                messageAdapter.setNewInstance(messages?.reversed()?.toMutableList())
                // The list scrolls to the newest message once the reversed history is in place.
                scrollToEnd()
            }

            override fun onError(code: Int, desc: String?) {
                ToastUtil.toastShortMessage("加载消息失败")
            }
        }
        if (chatType == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatId, 20, null, callback)
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, 20, null, callback)
        }
    }

    /**
     * The text is wrapped into an IM text message before sending.
     */
    private fun sendMessage(text: String) {
        val message = V2TIMManager.getMessageManager().createTextMessage(text)
        val isGroup = chatType == V2TIMConversation.V2TIM_GROUP
        V2TIMManager.getMessageManager().sendMessage(
            message, if (isGroup) null else chatId, if (isGroup) chatId else null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                // Left empty: no send progress is shown for a text message.
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(sent: V2TIMMessage) {
                    // The input is cleared only on success, so text that failed to send stays in
                    // the box for another try.
                    findViewById<EditText>(R.id.edit_message).setText("")
                    messageAdapter.addData(sent)
                    scrollToEnd()
                }

                override fun onError(code: Int, desc: String?) {
                    ToastUtil.toastShortMessage("发送失败 code = $code, desc = $desc")
                }
            })
    }

    private fun scrollToEnd() {
        // Guards an empty list, where size - 1 would be -1.
        if (messageAdapter.data.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(messageAdapter.data.size - 1)
        }
    }

    /** One message a row; the user's own messages sit on the right. */
    class MessageAdapter : BaseQuickAdapter<V2TIMMessage, BaseViewHolder>(R.layout.item_chat_message_layout) {
        /**
         * Month, day and time only, with no year.
         */
        private val format = SimpleDateFormat("MM-dd HH:mm")

        override fun convert(holder: BaseViewHolder, item: V2TIMMessage) {
            // Falls back to the sender's id when the message has no nickname.
            holder.setText(R.id.tv_sender, if (TextUtils.isEmpty(item.nickName)) item.sender else item.nickName)
            // IM timestamps are in seconds, so they are multiplied by 1000 to get the milliseconds
            // Date expects.
            holder.setText(R.id.tv_time, format.format(Date(item.timestamp * 1000)))
            // Messages that are not text have no text element and show no content.
            holder.setText(R.id.tv_content, item.textElem?.text)
            // The user's own messages are aligned to the end of the row, everyone else's to the
            // start.
            holder.getView<LinearLayout>(R.id.layout_message).gravity = if (item.isSelf) Gravity.END else Gravity.START
        }
    }
}
