/*
 * Holds one system notification: its title, the time it was added, and an app user's name and head
 * image, all kept as plain strings.
 */
package com.zenbenor.app.entity;

public class SystemNotifyEntity {

    private String Title;
    /**
     * AddTime stays the string as received; nothing here parses it.
     */
    private String AddTime;
    private String AppUserName;
    private String AppUserHeadImg;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAppUserName() {
        return AppUserName;
    }

    public void setAppUserName(String AppUserName) {
        this.AppUserName = AppUserName;
    }

    public String getAppUserHeadImg() {
        return AppUserHeadImg;
    }

    public void setAppUserHeadImg(String AppUserHeadImg) {
        this.AppUserHeadImg = AppUserHeadImg;
    }

}
