/*
 * Holds one published item: its own and its topic's ids, two separate title fields, the user's id,
 * name and image, discussion text and images, like, comment and collection counters, a collection
 * flag and a publish-time string. Values go in and out through getter/setter pairs only. There is
 * no validation and no derived field.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class MyPublishTopicsEntity {

    /**
     * Id : 1
     * TopicsId : 0
     * TopicsTitle : string
     * AppUserId : 1
     * AppUserName : string
     * AppUserHeadImg : string
     * DiscussContent : 详情文本
     * LikeCount : 1
     * CommentCount : 1
     * CollectionCount : 1
     * PubTime : 1547348104
     */

    String Title;
    /**
     * Title, IsCollection and CollectionCount have package access, unlike the private fields, so
     * same-package code can change them without the setters. IsCollection and CollectionCount are
     * independent, and nothing here updates one when the other changes.
     */
    int IsCollection;
    private int Id;
    private int TopicsId;
    /**
     * TopicsTitle and Title are separate fields with separate setters, so setting one does not
     * fill the other.
     */
    private String TopicsTitle;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private String DiscussContent;
    private int LikeCount;
    private int CommentCount;
    int CollectionCount;
    /**
     * PubTime is kept as a String, so callers must parse it before comparing or formatting times.
     */
    private String PubTime;
    /**
     * DiscussImgList is null until set and is stored and returned as the same reference, not a
     * copy.
     */
    private List<String> DiscussImgList;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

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


    public int getTopicsId() {
        return TopicsId;
    }

    public void setTopicsId(int TopicsId) {
        this.TopicsId = TopicsId;
    }

    public String getTopicsTitle() {
        return TopicsTitle;
    }

    public void setTopicsTitle(String TopicsTitle) {
        this.TopicsTitle = TopicsTitle;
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

    public String getDiscussContent() {
        return DiscussContent;
    }

    public void setDiscussContent(String DiscussContent) {
        this.DiscussContent = DiscussContent;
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

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int CollectionCount) {
        this.CollectionCount = CollectionCount;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
    }

    public List<String> getDiscussImgList() {
        return DiscussImgList;
    }

    public void setDiscussImgList(List<String> DiscussImgList) {
        this.DiscussImgList = DiscussImgList;
    }

}
