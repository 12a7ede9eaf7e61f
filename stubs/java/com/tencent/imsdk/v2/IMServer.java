// Stand-in for the Tencent IM SDK V2TIM (com.tencent.imsdk.v2; the served AAR needs libImSDK.so and
// Tencent's servers): the in-memory IM service behind V2TIMManager: who is logged in, profiles,
// group members, the messages of each group and each pair of users, and each user's conversations.
// Results reach the callbacks on the main thread, as the real SDK delivers them.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class IMServer {
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USER_SIG_INVALID = 70003;
    static final int ERR_ALREADY_GROUP_MEMBER = 10013;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    /**
     * All state lives in static fields of this process, so it is lost when the process ends and no
     * other device sees it, unlike the real SDK, which keeps it on Tencent's servers.
     */
    static String loginUser;
    static final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    static final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** conversation key ("group_ID" or "c2c_A|B") to its messages, oldest first */
    static final Map<String, List<V2TIMMessage>> history = new HashMap<>();
    /** user to that user's conversations by conversation ID */
    static final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    static V2TIMConversationListener conversationListener;
    static final List<V2TIMConversationListener> extraListeners = new CopyOnWriteArrayList<>();
    private static long order;
    private static int messageSeq;

    private IMServer() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    static <T> void fail(V2TIMValueCallback<T> callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) post(callback::onSuccess);
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) post(() -> callback.onSuccess(value));
    }

    /** A UserSig is issued for one user: "sig-" + userID + "-" + hex hash of userID. */
    static boolean isSigOf(String userID, String userSig) {
        // Only a sig of exactly this form, built from the same user ID, passes; the real SDK has
        // Tencent's servers verify the UserSig.
        return userSig != null && userSig.equals("sig-" + userID + "-" + Integer.toHexString(userID.hashCode()));
    }

    static V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.userID = userID;
            profiles.put(userID, info);
        }
        return info;
    }

    static String groupKey(String groupID) {
        return "group_" + groupID;
    }

    static String c2cKey(String a, String b) {
        return a.compareTo(b) < 0 ? "c2c_" + a + "|" + b : "c2c_" + b + "|" + a;
    }

    static Map<String, V2TIMConversation> conversationsOf(String userID) {
        Map<String, V2TIMConversation> map = conversations.get(userID);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(userID, map);
        }
        return map;
    }

    /** The owner's conversation with a group or a user; created[0] tells whether it is new. */
    static V2TIMConversation conversation(String owner, int type, String target, boolean[] created) {
        String id = (type == V2TIMConversation.V2TIM_GROUP ? "group_" : "c2c_") + target;
        Map<String, V2TIMConversation> map = conversationsOf(owner);
        V2TIMConversation conversation = map.get(id);
        created[0] = conversation == null;
        if (conversation == null) {
            conversation = new V2TIMConversation();
            conversation.conversationID = id;
            conversation.type = type;
            if (type == V2TIMConversation.V2TIM_GROUP) {
                conversation.groupID = target;
                conversation.showName = target;
            } else {
                conversation.userID = target;
                V2TIMUserFullInfo peer = profile(target);
                conversation.showName = peer.getNickname() != null ? peer.getNickname() : target;
                conversation.faceUrl = peer.getFaceUrl();
            }
            map.put(id, conversation);
        }
        conversation.orderKey = ++order;
        return conversation;
    }

    /** Tells the listeners of the logged-in user's conversations about a new or changed one. */
    static void notifyConversation(String owner, V2TIMConversation conversation, boolean created) {
        if (owner == null || !owner.equals(loginUser)) {
            return;
        }
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        List<V2TIMConversationListener> listeners = new ArrayList<>(extraListeners);
        if (conversationListener != null) listeners.add(conversationListener);
        post(() -> {
            for (V2TIMConversationListener listener : listeners) {
                if (created) listener.onNewConversation(list);
                else listener.onConversationChanged(list);
            }
        });
    }

    static V2TIMMessage newMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(new V2TIMTextElem(text));
        message.msgID = "msg-" + (++messageSeq);
        return message;
    }

    /** Stores a message from the logged-in user and updates every member's conversation. */
    static V2TIMMessage deliver(V2TIMMessage message, String receiver, String groupID) {
        String sender = loginUser;
        V2TIMUserFullInfo me = profile(sender);
        message.sender = sender;
        message.nickName = me.getNickname();
        message.faceUrl = me.getFaceUrl();
        message.timestamp = System.currentTimeMillis() / 1000;
        message.groupID = groupID;
        message.userID = groupID == null ? receiver : null;
        Set<String> audience = new LinkedHashSet<>();
        String key;
        if (groupID != null) {
            key = groupKey(groupID);
            audience.addAll(groupMembers.get(groupID));
        } else {
            key = c2cKey(sender, receiver);
            audience.add(sender);
            audience.add(receiver);
        }
        List<V2TIMMessage> list = history.get(key);
        if (list == null) {
            list = new ArrayList<>();
            history.put(key, list);
        }
        list.add(message);
        boolean[] created = new boolean[1];
        for (String member : audience) {
            String target = groupID != null ? groupID : (member.equals(sender) ? receiver : sender);
            V2TIMConversation conversation = conversation(member, groupID != null
                    ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C, target, created);
            conversation.lastMessage = message.copyFor(member);
            if (!member.equals(sender)) {
                conversation.unreadCount++;
            }
            notifyConversation(member, conversation, created[0]);
        }
        return message.copyFor(sender);
    }

    /** Newest first, count at most, older than lastMsg when given. */
    static List<V2TIMMessage> page(String key, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> all = history.get(key);
        List<V2TIMMessage> result = new ArrayList<>();
        if (all == null) {
            return result;
        }
        boolean started = lastMsg == null;
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            V2TIMMessage message = all.get(i);
            if (started) {
                result.add(message.copyFor(loginUser));
            } else if (message.msgID.equals(lastMsg.msgID)) {
                started = true;
            }
        }
        return result;
    }
}
