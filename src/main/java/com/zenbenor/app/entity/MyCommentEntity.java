/*
 * Holds one record's own Id, two reference ids, two text fields, two time strings, the user's id
 * and name, and a title. All of it is exposed through getter/setter pairs with no validation.
 */
package com.zenbenor.app.entity;

public class MyCommentEntity {
    /**
     * AnswerId and CommentId have package access, unlike the private fields below. Classes in the
     * same package can read or write them without going through the accessors.
     */
    int AnswerId;
    int CommentId;
    private int Id;
    private String ComContent;
    /**
     * AddTime and PubTime are Strings, so any parsing, comparing or formatting of times is left to
     * callers. Both stay null if never set.
     */
    private String AddTime;
    private String PubTime;
    private String PerContent;
    private int AppUserId;
    private String AppUserName;
    private String Title;

    public int getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(int answerId) {
        AnswerId = answerId;
    }

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getComContent() {
        return ComContent;
    }

    public void setComContent(String comContent) {
        ComContent = comContent;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String pubTime) {
        PubTime = pubTime;
    }

    public String getPerContent() {
        return PerContent;
    }

    public void setPerContent(String perContent) {
        PerContent = perContent;
    }

    public int getAppUserId() {
        return AppUserId;
    }

    public void setAppUserId(int appUserId) {
        AppUserId = appUserId;
    }

    public String getAppUserName() {
        return AppUserName;
    }

    public void setAppUserName(String appUserName) {
        AppUserName = appUserName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
