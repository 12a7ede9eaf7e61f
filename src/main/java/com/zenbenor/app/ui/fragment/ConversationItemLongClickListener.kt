/*
 * Handles a long press on a conversation in MessageFragment by asking for confirmation, then
 * deleting that conversation from the fragment's conversation layout.
 */
package com.zenbenor.app.ui.fragment

import android.view.View
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.zenbenor.app.R
import com.zenbenor.app.utils.showConfirmDialog

/**
 * Long press on a conversation of the message tab: asks, then deletes the conversation.
 */
class ConversationItemLongClickListener(private val fragment: MessageFragment) :
    ConversationListLayout.OnItemLongClickListener {
    /**
     * Returns without a dialog when the fragment is no longer attached to an activity.
     */
    override fun OnItemLongClick(view: View, position: Int, conversationInfo: ConversationInfo) {
        val context = fragment.activity ?: return
        // Deletion happens only inside the confirm callback, using the position and conversation
        // captured at the moment of the long press.
        showConfirmDialog(context, content = "确定删除该会话吗？", callBack = {
            fragment.requireView().findViewById<ConversationLayout>(R.id.conversation_layout)
                .deleteConversation(position, conversationInfo)
        })
    }
}
