/*
 * Holds one notice record and implements IMarqueeItem from the marquee view library, supplying
 * Name as its marquee message. The other fields hold location numbers, codes, a URL, a type and
 * display flags, with plain accessors and no logic between them.
 */
package com.zenbenor.app.entity;

import com.sunfusheng.marqueeview.IMarqueeItem;

public class HotNoticeEntity implements IMarqueeItem {

    public String getOrderCode() {
        return OrderCode;
    }

    public int getBannerConId() {
        return BannerConId;
    }

    public void setBannerConId(int bannerConId) {
        BannerConId = bannerConId;
    }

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

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    /**
     * BannerLocation through Type have no access modifier, so other classes in this package can
     * set them directly; the fields from Id on are private.
     */
    int  BannerLocation   ;
    int BannerConId;
     String Code ;
    String   OrderCode ;
    String   Url ;
    /**
     * Type is a plain int with no mapping to a meaning in this class.
     */
    int   Type ;
    private int Id;
    private String Name;
    private String Content;
    private String CreatedTime;
    private boolean IsDeleted;
    private boolean IsShow;
    private int SortIndex;
    /**
     * Returns Name as is, with no caching, so an unset name gives null and each setName call
     * changes the next result. Content is not used here, so a notice with an empty Name yields an
     * empty message even when Content is set.
     */
    @Override
    public CharSequence marqueeMessage() {
        return Name;
    }
}
