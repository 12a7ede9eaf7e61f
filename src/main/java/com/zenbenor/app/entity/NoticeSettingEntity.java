/*
 * Holds a single boolean, IsAcceptMessage, which reads false until setIsAcceptMessage is called.
 */
package com.zenbenor.app.entity;

public class NoticeSettingEntity {
    private boolean IsAcceptMessage;

    public boolean isIsAcceptMessage() {
        return IsAcceptMessage;
    }

    public void setIsAcceptMessage(boolean isAcceptMessage) {
        IsAcceptMessage = isAcceptMessage;
    }
}
