/*
 * Holds one answer to a question: the author's id, name, avatar and sex, the question id, the
 * answer text and images, counters for likes, collections and comments, the creation time, and two
 * flags for like and collection. Every accessor passes values straight through with no validation
 * or copying, so the list given to setAnswerImgList is the same list that getAnswerImgList
 * returns.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class AnswerListBean {

    /**
     * Id : 1
     * AppUserId : 1
     * AppUserName : 显示
     * AppUserHeadImg :
     * QuestionId : 1
     * AnswerContent : 2
     * LikeCount : 0
     * CollectionCount : 0
     * CommentCount : 0
     * AddTime : 2020-09-02 17:02:28
     * IsLike : 0
     * IsCollection : 0
     */

    private int Id;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    /**
     * Links the answer to its question by id only; nothing here checks that the question exists.
     */
    private int QuestionId;
    private String AnswerContent;
    /**
     * The counts are plain ints stored as given; this class never increments them, so a like
     * toggled locally shows only after setLikeCount is called.
     */
    private int LikeCount;
    private int CollectionCount;
    private int CommentCount;
    private String AddTime;
    /**
     * IsLike and IsCollection are int flags rather than booleans; the sample shows 0, and any
     * other value is stored unchanged.
     */
    private int IsLike;
    private int IsCollection;
    /**
     * Not in the sample keys; it is null until set, so readers need a null check before iterating.
     */
    private List<String> AnswerImgList;

    public int getAppUserSex() {
        return AppUserSex;
    }

    public void setAppUserSex(int appUserSex) {
        AppUserSex = appUserSex;
    }

    /**
     * Declared after its accessors and package-private, but it behaves like the other fields and
     * reads 0 until set.
     */
    int AppUserSex;
    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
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

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int QuestionId) {
        this.QuestionId = QuestionId;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String AnswerContent) {
        this.AnswerContent = AnswerContent;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int CollectionCount) {
        this.CollectionCount = CollectionCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int IsLike) {
        this.IsLike = IsLike;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int IsCollection) {
        this.IsCollection = IsCollection;
    }

    public List<String> getAnswerImgList() {
        return AnswerImgList;
    }

    public void setAnswerImgList(List<String> answerImgList) {
        AnswerImgList = answerImgList;
    }
}
