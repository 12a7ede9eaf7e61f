/*
 * Stores one record's ids, type codes, text, time, read flag and user details behind getter/setter
 * pairs with no logic or checks. Each getter returns its field as stored and each setter
 * overwrites it, so an unset int reads 0 and an unset String reads null.
 */
package com.zenbenor.app.entity;

public class InteractionCommentEntity {
    private int Id;
    private int QuestionId;
    private int AnswerId;
    /**
     * QuestionId, AnswerId and CommentId are plain ints. A record that uses only some of them
     * leaves the rest at 0, and callers cannot tell a stored 0 from an id that was never set.
     */
    private int CommentId;
    private int RType;
    private int CType;
    private String ComContent;
    private String Title;
    private String AddTime;
    /**
     * IsRead is an int rather than a boolean, so any value can be stored. Nothing here limits it
     * to 0 and 1 or gives meaning to other values.
     */
    private int IsRead;
    private int AppUserId;
    private String AppUserName;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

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

    public int getRType() {
        return RType;
    }

    public void setRType(int rType) {
        RType = rType;
    }

    public int getCType() {
        return CType;
    }

    public void setCType(int cType) {
        CType = cType;
    }

    public String getComContent() {
        return ComContent;
    }

    public void setComContent(String comContent) {
        ComContent = comContent;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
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

    /**
     * appUserHeadImg : string
     */

    private String AppUserHeadImg;

    public String getAppUserHeadImg() {
        return AppUserHeadImg;
    }

    public void setAppUserHeadImg(String appUserHeadImg) {
        AppUserHeadImg = appUserHeadImg;
    }
}
