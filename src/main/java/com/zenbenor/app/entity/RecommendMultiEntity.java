/*
 * Models one entry of a mixed list that a multi-type adapter from the com.chad.library adapter
 * library can render, since it implements MultiItemEntity and reports aType as its item type.
 * Besides its own fields for code, order code, display time, two int flags, banner and author
 * data, it can carry a list of BannerListBean entries that repeat the banner and author fields.
 * The adapter side reads getItemType to pick a layout, so the value stored through setaType
 * decides how the entry is shown. All other members are plain stored values.
 */
package com.zenbenor.app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RecommendMultiEntity implements MultiItemEntity {

    /**
     * Code through IsPayBond have package access with no private modifier, so classes in this
     * package may touch them directly; the int ones default to zero.
     */
    String Code;
    String OrderCode;
    String DisplayTime;
    int IsVip;
    int IsPayBond;
    private String BannerAddr;
    private int BannerLocation;
    /**
     * aType doubles as the item type returned by getItemType, so setting it changes which view
     * type the adapter picks for this entry; an entry never given a value reports type zero.
     */
    private int aType;
    private int Id;
    private String ImgUrl;
    private String Title;
    private int hstype;
    private int userid;
    private String Author;
    private int EasyLike;
    private String AuthorImg;
    private int Sort;


    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getDisplayTime() {
        return DisplayTime;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public int getIsPayBond() {
        return IsPayBond;
    }

    public void setIsPayBond(int isPayBond) {
        IsPayBond = isPayBond;
    }

    public String getBannerAddr() {
        return BannerAddr;
    }

    public void setBannerAddr(String BannerAddr) {
        this.BannerAddr = BannerAddr;
    }

    public int getBannerLocation() {
        return BannerLocation;
    }

    public void setBannerLocation(int BannerLocation) {
        this.BannerLocation = BannerLocation;
    }

    /**
     * Accessor named getaType with a lowercase a, while the nested bean names its accessors for
     * the same field getAType and setAType; code that copies between the two must call each by its
     * own name.
     */
    public int getaType() {
        return aType;
    }

    public void setaType(int aType) {
        this.aType = aType;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getHstype() {
        return hstype;
    }

    public void setHstype(int hstype) {
        this.hstype = hstype;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int EasyLike) {
        this.EasyLike = EasyLike;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String AuthorImg) {
        this.AuthorImg = AuthorImg;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    /**
     * Declared after the accessors but part of the same object; null until setBannerList is
     * called, and the getter returns the stored list itself rather than a copy.
     */
    private List<BannerListBean> BannerList;

    public List<BannerListBean> getBannerList() {
        return BannerList;
    }

    public void setBannerList(List<BannerListBean> BannerList) {
        this.BannerList = BannerList;
    }

    /**
     * One banner inside the outer entry's list; it mirrors the outer banner and author fields plus
     * a lowercase code field, but does not implement MultiItemEntity, so it has no item type of
     * its own.
     */
    public static class BannerListBean {
        String code;
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        private String BannerAddr;
        private int BannerLocation;
        private int aType;
        private int Id;
        private String ImgUrl;
        private String Title;
        /**
         * hstype is an Object here but an int in the outer class, so whatever value is stored
         * comes back untyped and a caller must check its runtime type before casting.
         */
        private Object hstype;
        private int userid;
        private String Author;
        private int EasyLike;
        private String AuthorImg;
        private int Sort;
        /**
         * The element type is a wildcard, so entries read from this list come back as Object and
         * need a cast; the list is only stored and returned here.
         */
        private List<?> BannerList;

        public String getBannerAddr() {
            return BannerAddr;
        }

        public void setBannerAddr(String BannerAddr) {
            this.BannerAddr = BannerAddr;
        }

        public int getBannerLocation() {
            return BannerLocation;
        }

        public void setBannerLocation(int BannerLocation) {
            this.BannerLocation = BannerLocation;
        }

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

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public Object getHstype() {
            return hstype;
        }

        public void setHstype(Object hstype) {
            this.hstype = hstype;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public int getEasyLike() {
            return EasyLike;
        }

        public void setEasyLike(int EasyLike) {
            this.EasyLike = EasyLike;
        }

        public String getAuthorImg() {
            return AuthorImg;
        }

        public void setAuthorImg(String AuthorImg) {
            this.AuthorImg = AuthorImg;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public List<?> getBannerList() {
            return BannerList;
        }

        public void setBannerList(List<?> BannerList) {
            this.BannerList = BannerList;
        }
    }

    /**
     * Required by MultiItemEntity; returns aType unchanged, with no mapping or validation, so any
     * int stored through setaType becomes the adapter's view type.
     */
    @Override
    public int getItemType() {
        return aType;
    }
}
