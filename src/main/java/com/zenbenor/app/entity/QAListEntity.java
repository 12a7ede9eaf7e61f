/*
 * Holds one question entry: text fields, a sort value, several counters and int flags, a time
 * string, a nested poster record and two lists. Outer and nested objects are filled only through
 * setters, and getters return the stored values, including the same list and UserInfoBean
 * references. Poster details live in UserInfoBean rather than in flat fields, so callers reach
 * them through getUserInfo() and must handle a null UserInfo when it was never set.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class QAListEntity {

    /**
     * Id : 0
     * QuestionsTitle : string
     * QuestionsContent : string
     * QuestionsSort : 0
     * QuestionsFollowTimes : 0
     * QuestionsAnswerTimes : 0
     * LikeCount : 0
     * CommentCount : 0
     * IsSelected : 0
     * AddTime : 1547608538
     * UserInfo : {"AppUserId":0,"AppUserName":"string","AppUserHeadImg":"string","AppUserSex":0}
     * AnswerList : []
     * QuestionImgList : ["string"]
     */

    private int Id;
    private String QuestionsTitle;
    private String QuestionsContent;
    /**
     * QuestionsSort is only stored. Nothing here sorts by it or checks its range.
     */
    private int QuestionsSort;
    private int QuestionsFollowTimes;
    /**
     * QuestionsAnswerTimes is set on its own and is not computed from AnswerList, so the count and
     * the list size can differ.
     */
    private int QuestionsAnswerTimes;
    private int LikeCount;
    private int CommentCount;
    private int IsSelected;
    private String AddTime;
    /**
     * UserInfo is null until setUserInfo runs. On an object that was never given one,
     * getUserInfo().getAppUserName() throws NullPointerException.
     */
    private UserInfoBean UserInfo;
    /**
     * AnswerList uses a wildcard element type, so callers can read entries only as Object and
     * cannot add anything but null. It is null until set.
     */
    private List<?> AnswerList;
    private List<String> QuestionImgList;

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

    public int getQuestionsSort() {
        return QuestionsSort;
    }

    public void setQuestionsSort(int QuestionsSort) {
        this.QuestionsSort = QuestionsSort;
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

    public UserInfoBean getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoBean UserInfo) {
        this.UserInfo = UserInfo;
    }

    public List<?> getAnswerList() {
        return AnswerList;
    }

    public void setAnswerList(List<?> AnswerList) {
        this.AnswerList = AnswerList;
    }

    public List<String> getQuestionImgList() {
        return QuestionImgList;
    }

    public void setQuestionImgList(List<String> QuestionImgList) {
        this.QuestionImgList = QuestionImgList;
    }

    /**
     * IsFollow sits after the accessors but behaves like every other private field: it reads 0
     * until setIsFollow is called.
     */
    private int IsFollow;

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    /**
     * UserInfoBean is a static nested class, so instances need no enclosing QAListEntity and can
     * be built and set on their own.
     */
    public static class UserInfoBean {
        /**
         * AppUserId : 0
         * AppUserName : string
         * AppUserHeadImg : string
         * AppUserSex : 0
         */

        private int AppUserId;
        private String AppUserName;
        private String AppUserHeadImg;
        /**
         * AppUserSex is an unchecked int, and any value set is returned unchanged.
         */
        private int AppUserSex;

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

        public int getAppUserSex() {
            return AppUserSex;
        }

        public void setAppUserSex(int AppUserSex) {
            this.AppUserSex = AppUserSex;
        }
    }
}
