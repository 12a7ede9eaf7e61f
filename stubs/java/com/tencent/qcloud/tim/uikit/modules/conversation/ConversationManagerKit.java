// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, not served), on the V2TIM stand-in:
// loads the logged-in user's conversations from V2TIM into a ConversationProvider and deletes them.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static final String TAG = ConversationManagerKit.class.getSimpleName();
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final ConversationProvider provider = new ConversationProvider();

    private ConversationManagerKit() {
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> infos = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    infos.add(TIMConversation2ConversationInfo(conversation));
                }
                provider.setDataSource(infos);
                if (callBack != null) callBack.onSuccess(provider);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError(TAG, code, desc);
            }
        });
    }

    public ConversationInfo TIMConversation2ConversationInfo(V2TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        boolean isGroup = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        V2TIMMessage last = conversation.getLastMessage();
        // no face: an empty URL, which the image loaders show as their placeholder
        String icon = conversation.getFaceUrl() == null ? "" : conversation.getFaceUrl();
        // Only the last message's text element is kept, as the MessageInfo extra; TUIKit's kit
        // instead builds a full MessageInfo for every message type.
        return new ConversationInfo(conversation.getConversationID(),
                isGroup ? conversation.getGroupID() : conversation.getUserID(), isGroup, conversation.getShowName(), icon,
                last == null ? null : new MessageInfo(last.getTextElem().getText()),
                last == null ? 0 : last.getTimestamp(), conversation.getUnreadCount());
    }

    public void deleteConversation(int position, ConversationInfo conversation, IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                provider.deleteConversation(conversation.getConversationId());
                if (callBack != null) callBack.onSuccess(provider);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError(TAG, code, desc);
            }
        });
    }
}
