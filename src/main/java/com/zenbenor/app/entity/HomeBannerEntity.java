/*
 * Holds one banner record with plain getters and setters and no logic: an image URL and title, a
 * jump URL, a city, a sort index, codes, and location numbers. BannerLocation and Location are two
 * separate fields, and neither is copied into the other here.
 */
package com.zenbenor.app.entity;

public class HomeBannerEntity {
    /**
     * BannerLocation has no access modifier, like Code and OrderCode below, so other classes in
     * com.zenbenor.app.entity can reach these three directly and bypass the setters; the remaining
     * fields are private.
     */
    int BannerLocation;

    public int getBannerLocation() {
        return BannerLocation;
    }

    public void setBannerLocation(int bannerLocation) {
        BannerLocation = bannerLocation;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    String Code;
    String OrderCode;
    private int Id;

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getImgTitle() {
        return ImgTitle;
    }

    public void setImgTitle(String imgTitle) {
        ImgTitle = imgTitle;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public int getLocation() {
        return Location;
    }

    public void setLocation(int location) {
        Location = location;
    }

    public String getJumpUrl() {
        return JumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        JumpUrl = jumpUrl;
    }

    /**
     * CityId is a plain int that defaults to 0 when unset; no city lookup happens here.
     */
    private int CityId;
    private String ImgTitle;
    private String ImgUrl;
    /**
     * SortIndex is only stored; nothing in this class sorts banners.
     */
    private int SortIndex;
    private String Comment;
    private boolean IsDeleted;
    /**
     * CreatedTime is text with no date parsing or format check.
     */
    private String CreatedTime;
    private int Location;
    /**
     * JumpUrl is kept exactly as given, with no format check, and is null when never set.
     */
    private String JumpUrl;
}
