/*
 * Flat record for one diary in a list: the diary's text and counters sit beside a copy of the
 * writer's name, avatar, sex, city and house details. Its images are a list of URL strings rather
 * than image objects. Compared with DiaryDetailEntity, everything sits in one object, so a list
 * row needs no nested lookups. Fields are only stored and returned; nothing recomputes the counts.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class DiaryListEntity {
    /**
     * These three fields are package-private, so code in this package can bypass the accessors;
     * unset, they read as 0 and false.
     */
    int Sex;
    boolean IsLike;
    boolean IsCollection;
    private int Id;
    private String Content;
    private int UserId;
    private String NickName;
    private String HeadImage;
    private String LinkStr;
    private String CityName;
    private String HouseType;
    private String HouseArea;
    private int LikeCount;
    private int CollectionCount;
    private int CommentCount;
    /**
     * getPicUrl returns this list itself, so edits by callers change this record; it is null until
     * set, so check it before iterating.
     */
    private List<String> PicUrl;

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    /**
     * These accessors drop the field's Is prefix (isLike/setLike, isCollection/setCollection),
     * unlike the isIsLike style in DiaryDetailEntity, so code moving values between the two
     * classes must map the names by hand.
     */
    public boolean isLike() {
        return IsLike;
    }

    public void setLike(boolean like) {
        IsLike = like;
    }

    public boolean isCollection() {
        return IsCollection;
    }

    public void setCollection(boolean collection) {
        IsCollection = collection;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getLinkStr() {
        return LinkStr;
    }

    public void setLinkStr(String linkStr) {
        LinkStr = linkStr;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String houseType) {
        HouseType = houseType;
    }

    public String getHouseArea() {
        return HouseArea;
    }

    public void setHouseArea(String houseArea) {
        HouseArea = houseArea;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        CollectionCount = collectionCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public List<String> getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(List<String> picUrl) {
        PicUrl = picUrl;
    }
}
