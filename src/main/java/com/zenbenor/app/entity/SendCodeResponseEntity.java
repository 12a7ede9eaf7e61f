/*
 * Carries a single int, IsNewUser, with package access plus a getter and setter.
 */
package com.zenbenor.app.entity;

public class SendCodeResponseEntity {
    int IsNewUser;

    public int getIsNewUser() {
        return IsNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        IsNewUser = isNewUser;
    }
}
