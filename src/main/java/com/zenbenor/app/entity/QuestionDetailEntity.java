/*
 * Holds the data of one question as a mutable bean: the asking user's id, name, head image and
 * sex, the question's id, title, text and image list, its add time as a string, and several
 * counters and flags. Each value is read and written through a plain getter and setter pair with
 * no checks or conversion.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class QuestionDetailEntity {
    private String AddTime;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private int Id;
    private String QuestionsTitle;
    private String QuestionsContent;
    private int QuestionsFollowTimes;
    private int QuestionsAnswerTimes;
    private int LikeCount;
    private int CommentCount;
    /**
     * IsSelected and IsFollow are ints rather than booleans and default to zero; no range is
     * enforced, so any int value is kept exactly as given.
     */
    private int IsSelected;
    private int IsFollow;
    /**
     * Unlike the other fields this one has package access, so code in the same package can read or
     * write it without the accessor pair; it starts at zero until set.
     */
    int AppUserSex;
    /**
     * Stays null until setQuestionsImgList runs; the getter hands back the very list stored here,
     * so changes made through that list show up in this object.
     */
    private List<String> QuestionsImgList;

    public int getAppUserSex() {
        return AppUserSex;
    }

    public void setAppUserSex(int appUserSex) {
        AppUserSex = appUserSex;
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

    public String getAppUserHeadImg() {
        return AppUserHeadImg;
    }

    public void setAppUserHeadImg(String appUserHeadImg) {
        AppUserHeadImg = appUserHeadImg;
    }

    public int getId() {
        return Id;
    }
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getQuestionsTitle() {
        return QuestionsTitle;
    }
    public void setQuestionsTitle(String QuestionsTitle) {
        this.QuestionsTitle = QuestionsTitle;
    }
    public String getQuestionsContent() {
        return QuestionsContent;
    }
    public void setQuestionsContent(String QuestionsContent) {
        this.QuestionsContent = QuestionsContent;
    }
    public int getQuestionsFollowTimes() {
        return QuestionsFollowTimes;
    }
    public void setQuestionsFollowTimes(int QuestionsFollowTimes) {
        this.QuestionsFollowTimes = QuestionsFollowTimes;
    }
    public int getQuestionsAnswerTimes() {
        return QuestionsAnswerTimes;
    }
    public void setQuestionsAnswerTimes(int QuestionsAnswerTimes) {
        this.QuestionsAnswerTimes = QuestionsAnswerTimes;
    }
    public int getLikeCount() {
        return LikeCount;
    }
    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }
    public int getCommentCount() {
        return CommentCount;
    }
    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }
    public int getIsSelected() {
        return IsSelected;
    }
    public void setIsSelected(int IsSelected) {
        this.IsSelected = IsSelected;
    }
    /**
     * AddTime stays a raw string; no parsing or format check happens on get or set.
     */
    public String getAddTime() {
        return AddTime;
    }
    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }
    public int getAppUserId() {
        return AppUserId;
    }
    public int getIsFollow() {
        return IsFollow;
    }
    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }
    public List<String> getQuestionsImgList() {
        return QuestionsImgList;
    }

    public void setQuestionsImgList(List<String> questionsImgList) {
        QuestionsImgList = questionsImgList;
    }
}
