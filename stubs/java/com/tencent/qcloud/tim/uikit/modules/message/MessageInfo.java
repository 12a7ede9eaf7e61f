// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, not served), on the V2TIM stand-in:
// a message as the conversation list shows it; extra is its text.
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    private final Object extra;

    public MessageInfo(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }
}
