// Stand-in for the Tencent IM SDK V2TIM (com.tencent.imsdk.v2; the served AAR needs libImSDK.so and
// Tencent's servers): login with the UserSig issued for the user, joining groups, the self profile,
// and the conversation and message managers, all on the in-memory IMServer.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    /**
     * Login needs no earlier SDK initialization here, while the real V2TIM SDK fails a login made
     * before it was initialized.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID)) {
            IMServer.fail(callback, IMServer.ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        if (!IMServer.isSigOf(userID, userSig)) {
            IMServer.fail(callback, IMServer.ERR_USER_SIG_INVALID, "userSig is invalid for " + userID);
            return;
        }
        IMServer.loginUser = userID;
        IMServer.profile(userID);
        IMServer.succeed(callback);
    }

    public String getLoginUser() {
        return IMServer.loginUser;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (IMServer.loginUser == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(groupID)) {
            IMServer.fail(callback, IMServer.ERR_INVALID_PARAMETERS, "groupID is empty");
            return;
        }
        // Joining an unknown group id creates the group here, while the real SDK fails because the
        // group must already exist.
        Set<String> members = IMServer.groupMembers.get(groupID);
        if (members == null) {
            members = new LinkedHashSet<>();
            IMServer.groupMembers.put(groupID, members);
        }
        if (!members.add(IMServer.loginUser)) {
            IMServer.fail(callback, IMServer.ERR_ALREADY_GROUP_MEMBER, "already group member");
            return;
        }
        boolean[] created = new boolean[1];
        V2TIMConversation conversation = IMServer.conversation(IMServer.loginUser, V2TIMConversation.V2TIM_GROUP, groupID, created);
        IMServer.notifyConversation(IMServer.loginUser, conversation, created[0]);
        IMServer.succeed(callback);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (IMServer.loginUser == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMUserFullInfo self = IMServer.profile(IMServer.loginUser);
        if (info.getNickname() != null) self.setNickname(info.getNickname());
        if (info.getFaceUrl() != null) self.setFaceUrl(info.getFaceUrl());
        IMServer.succeed(callback);
    }
}
