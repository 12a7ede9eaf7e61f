// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, not served), on the V2TIM stand-in:
// one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfo {
    String conversationId;
    String id;
    boolean group;
    String title;
    final List<String> iconUrlList = new ArrayList<>();
    MessageInfo lastMessage;
    long lastMessageTime;
    int unRead;

    /**
     * Values are set only here, because this stub has no setters, unlike TUIKit's
     * ConversationInfo, which is filled through setters.
     */
    public ConversationInfo(String conversationId, String id, boolean group, String title, String icon,
                            MessageInfo lastMessage, long lastMessageTime, int unRead) {
        this.conversationId = conversationId;
        this.id = id;
        this.group = group;
        this.title = title;
        this.iconUrlList.add(icon);
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.unRead = unRead;
    }

    public String getConversationId() {
        return conversationId;
    }

    public boolean isGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getIconUrlList() {
        return iconUrlList;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    /** Seconds. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public int getUnRead() {
        return unRead;
    }
}
