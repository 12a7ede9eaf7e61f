// Stand-in for the Tencent IM SDK V2TIM (com.tencent.imsdk.v2; the served AAR needs libImSDK.so and
// Tencent's servers): the logged-in user's conversations on the in-memory IMServer, newest first.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        IMServer.conversationListener = listener;
    }

    /** Listeners besides the one set above (the UI kit's conversation list uses one). */
    public void addConversationListener(V2TIMConversationListener listener) {
        IMServer.extraListeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        IMServer.extraListeners.remove(listener);
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (IMServer.loginUser == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>(IMServer.conversationsOf(IMServer.loginUser).values());
        all.sort((a, b) -> Long.compare(b.orderKey, a.orderKey));
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        IMServer.succeed(callback, new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size()));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (IMServer.loginUser == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Map<String, V2TIMConversation> map = IMServer.conversationsOf(IMServer.loginUser);
        map.remove(conversationID);
        IMServer.succeed(callback);
    }
}
