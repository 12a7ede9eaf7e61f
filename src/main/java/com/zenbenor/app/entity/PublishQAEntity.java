/*
 * Holds one question record: its id, title and content, follow and answer counters, an image list,
 * like and comment counts, three int flags, a time string and the user's id, name and image.
 * Everything moves through getter/setter pairs with no validation, and no field is derived from
 * another. Counters such as QuestionsAnswerTimes are therefore whatever the caller last set.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class PublishQAEntity {
    /**
     * IsCollection alone has package access, so code in this package can set it without
     * setIsCollection. All other fields are private.
     */
    int IsCollection;
    private int IsFollow;
    private int Id;
    private String QuestionsTitle;
    private String QuestionsContent;
    /**
     * QuestionsFollowTimes and QuestionsAnswerTimes are not tied to IsFollow or to any list here.
     * Following or answering does not change them unless a caller sets them.
     */
    private int QuestionsFollowTimes;
    private int QuestionsAnswerTimes;
    /**
     * QuestionsImgList is null until set. The setter keeps the given list rather than a copy, so
     * the caller and this object share one list.
     */
    private List<String> QuestionsImgList;
    private int LikeCount;
    private int CommentCount;
    private int IsSelected;
    /**
     * AddTime is a String, so parsing or formatting it is left to callers.
     */
    private String AddTime;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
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

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getAppUserId() {
        return AppUserId;
    }

    public void setAppUserId(int AppUserId) {
        this.AppUserId = AppUserId;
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
