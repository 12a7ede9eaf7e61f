// Stand-in for the Tencent IM SDK V2TIM (com.tencent.imsdk.v2; the served AAR needs libImSDK.so and
// Tencent's servers): text messages sent to a group or a user and their history, on the in-memory
// IMServer.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.Set;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return IMServer.newMessage(text);
    }

    /**
     * Priority, onlineUserOnly and offlinePushInfo are ignored here and onProgress is never
     * called, while the real SDK applies these options.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (IMServer.loginUser == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return message.getMsgID();
        }
        if (TextUtils.isEmpty(receiver) == TextUtils.isEmpty(groupID)) {
            IMServer.fail(callback, IMServer.ERR_INVALID_PARAMETERS, "give either receiver or groupID");
            return message.getMsgID();
        }
        if (!TextUtils.isEmpty(groupID)) {
            Set<String> members = IMServer.groupMembers.get(groupID);
            if (members == null || !members.contains(IMServer.loginUser)) {
                IMServer.fail(callback, IMServer.ERR_NOT_GROUP_MEMBER, "not a member of the group");
                return message.getMsgID();
            }
        }
        V2TIMMessage sent = IMServer.deliver(message, TextUtils.isEmpty(groupID) ? receiver : null,
                TextUtils.isEmpty(groupID) ? null : groupID);
        IMServer.succeed(callback, sent);
        return message.getMsgID();
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<java.util.List<V2TIMMessage>> callback) {
        if (IMServer.loginUser == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        IMServer.succeed(callback, IMServer.page(IMServer.groupKey(groupID), count, lastMsg));
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<java.util.List<V2TIMMessage>> callback) {
        if (IMServer.loginUser == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        IMServer.succeed(callback, IMServer.page(IMServer.c2cKey(IMServer.loginUser, userID), count, lastMsg));
    }
}
