/*
 * Carries one discussion post of a topic with its author and counters: the title, text and image
 * list, the posting time as a string, the author's id, name, head image and sex, the like,
 * collection and comment counts, and the current user's like and collection flags. Each field is a
 * plain value set through its setter; nothing here checks, derives or links any of them.
 */
package com.zenbenor.app.entity;

import java.util.List;

/**
 * A post of a topic. IsLike and IsCollection are 1/0 flags for the current user; Sex 1 is female.
 */
public class TopicsDiscussEntity {

    /**
     * Id is 0 when never set, so 0 cannot be told apart from a missing id.
     */
    private int Id;
    private String Title;
    private String DiscussContent;
    /**
     * Nothing initialises the image list, so it stays null until set; check it before iterating.
     */
    private List<String> DiscussImgList;
    /**
     * AddTime is kept as the string given; nothing here parses or formats it.
     */
    private String AddTime;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private int Sex;
    /**
     * The counts are separate from the IsLike and IsCollection flags, so changing a flag leaves
     * the matching count unchanged; both must be set to stay consistent.
     */
    private int LikeCount;
    private int CollectionCount;
    private int CommentCount;
    private int IsLike;
    private int IsCollection;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDiscussContent() {
        return DiscussContent;
    }

    public void setDiscussContent(String DiscussContent) {
        this.DiscussContent = DiscussContent;
    }

    public List<String> getDiscussImgList() {
        return DiscussImgList;
    }

    public void setDiscussImgList(List<String> DiscussImgList) {
        this.DiscussImgList = DiscussImgList;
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

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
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

}
