/*
 * Holds a comment record: its own ComContent, AddTime, author id, name and head image, counts and
 * a like flag, plus two separate reply lists, NextList of the nested NextListBean type and
 * SecondCommentList of TopicsCommentSecondEntity. The two lists are stored independently, and
 * nothing here keeps them in step or derives CommentCount from their sizes. Every accessor assigns
 * or returns the value directly, so lists are shared by reference and unset fields stay at 0 or
 * null.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class CommentEntity {

    private int Id;
    private int AnswerId;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private String ComContent;
    private String AddTime;
    /**
     * Null until set, so code iterating the replies must handle the unset case as well as an empty
     * list.
     */
    private List<NextListBean> NextList;
    /**
     * The fields from here to Sex are package-private, so other classes in this package can read
     * or write them without the accessors.
     */
    int CommentCount;
    int LikeCount;
    int IsLike;
    /**
     * The getter returns this exact list, so adding to or removing from it changes the entity's
     * own state.
     */
    List<TopicsCommentSecondEntity> SecondCommentList;
    int Sex;

    public List<TopicsCommentSecondEntity> getSecondCommentList() {
        return SecondCommentList;
    }

    public void setSecondCommentList(List<TopicsCommentSecondEntity> secondCommentList) {
        SecondCommentList = secondCommentList;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(int AnswerId) {
        this.AnswerId = AnswerId;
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

    public String getComContent() {
        return ComContent;
    }

    public void setComContent(String ComContent) {
        this.ComContent = ComContent;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public List<NextListBean> getNextList() {
        return NextList;
    }

    public void setNextList(List<NextListBean> NextList) {
        this.NextList = NextList;
    }

    /**
     * Each reply pairs a sender and a receiver, each with an id, name and head image, plus its own
     * ComContent. It holds no link back to the outer comment's Id, so only membership in the
     * owning NextList ties a reply to its comment.
     */
    public static class NextListBean {

        private int Id;
        private int SendUserId;
        private String SendUserName;
        private String SendUserHeadImg;
        private String ComContent;
        private int AcceptUserId;
        private String AcceptUserName;
        private String AcceptUserHeadImg;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getSendUserId() {
            return SendUserId;
        }

        public void setSendUserId(int SendUserId) {
            this.SendUserId = SendUserId;
        }

        public String getSendUserName() {
            return SendUserName;
        }

        public void setSendUserName(String SendUserName) {
            this.SendUserName = SendUserName;
        }

        public String getSendUserHeadImg() {
            return SendUserHeadImg;
        }

        public void setSendUserHeadImg(String SendUserHeadImg) {
            this.SendUserHeadImg = SendUserHeadImg;
        }

        public String getComContent() {
            return ComContent;
        }

        public void setComContent(String ComContent) {
            this.ComContent = ComContent;
        }

        public int getAcceptUserId() {
            return AcceptUserId;
        }

        public void setAcceptUserId(int AcceptUserId) {
            this.AcceptUserId = AcceptUserId;
        }

        public String getAcceptUserName() {
            return AcceptUserName;
        }

        public void setAcceptUserName(String AcceptUserName) {
            this.AcceptUserName = AcceptUserName;
        }

        public String getAcceptUserHeadImg() {
            return AcceptUserHeadImg;
        }

        public void setAcceptUserHeadImg(String AcceptUserHeadImg) {
            this.AcceptUserHeadImg = AcceptUserHeadImg;
        }
    }
}
