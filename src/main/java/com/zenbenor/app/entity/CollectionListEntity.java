/*
 * Carries the data for one list entry as plain mutable state. Each private field is reached only
 * through its getter and setter, while the four flags declared without a modifier can also be read
 * and written directly by other classes in this package. No accessor checks or converts its
 * argument, so every value, including null strings and lists, is stored and returned exactly as
 * given. Until set, int fields read 0, booleans false and references null, and no invariant links
 * one field to another, such as LikeCount to IsLike.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class CollectionListEntity {

    private int Id;
    private String Title;
    private int PId;
    private String PTitle;
    private boolean IsHot;
    private String RoomType;
    private String AreaType;
    private String HouseType;
    private String AnswerContent;
    /**
     * Declared as Object, so any value can be stored; code reading it must check or cast the type
     * itself, and a wrong cast fails only at that point with a ClassCastException.
     */
    private Object hstype;
    private String PubTime;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private int AppUserSex;
    private int LikeCount;
    private int CommentCount;
    private int CollectionCount;
    /**
     * Its accessors are named getAType and setAType with a capital A, though the field itself
     * starts in lower case.
     */
    private int aType;
    private String Route;
    private String ImgUrl;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so a change made through either is seen by every holder of this entity.
     */
    private List<String> AnswerImgList;
    /**
     * Package-private, unlike the fields above, so same-package code can bypass the accessors; any
     * int is accepted, not only the two values the comment lists.
     */
    int IsCollection;//1表示收藏，0表示未收藏

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public int getIsPayBond() {
        return IsPayBond;
    }

    public void setIsPayBond(int isPayBond) {
        IsPayBond = isPayBond;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    /**
     * Declared after the accessors that use them; Java resolves field names across the whole class
     * body, so this order has no effect.
     */
    int IsLike;//1表示點贊，0表示未點贊
    int IsPayBond;//1表示交纳保证金，0表示未交纳
    int IsVip;//1表示VIP用户，0表示非VIP客户

    public int getAType() {
        return aType;
    }

    public void setAType(int aType) {
        this.aType = aType;
    }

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

    public int getPId() {
        return PId;
    }

    public void setPId(int PId) {
        this.PId = PId;
    }

    public String getPTitle() {
        return PTitle;
    }

    public void setPTitle(String PTitle) {
        this.PTitle = PTitle;
    }

    /**
     * The boolean getter is named isIsHot, repeating the Is of the field name.
     */
    public boolean isIsHot() {
        return IsHot;
    }

    public void setIsHot(boolean IsHot) {
        this.IsHot = IsHot;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getRoomType() {
        return RoomType;
    }

    public void setRoomType(String RoomType) {
        this.RoomType = RoomType;
    }

    public String getAreaType() {
        return AreaType;
    }

    public void setAreaType(String AreaType) {
        this.AreaType = AreaType;
    }

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String HouseType) {
        this.HouseType = HouseType;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String AnswerContent) {
        this.AnswerContent = AnswerContent;
    }

    public Object getHstype() {
        return hstype;
    }

    public void setHstype(Object hstype) {
        this.hstype = hstype;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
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

    public int getAppUserSex() {
        return AppUserSex;
    }

    public void setAppUserSex(int AppUserSex) {
        this.AppUserSex = AppUserSex;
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

    public String getRoute() {
        return Route;
    }

    public void setRoute(String Route) {
        this.Route = Route;
    }

    public List<String> getAnswerImgList() {
        return AnswerImgList;
    }

    public void setAnswerImgList(List<String> AnswerImgList) {
        this.AnswerImgList = AnswerImgList;
    }
}
