/*
 * Holds one recommended item as a mutable record: display fields such as image, title and author,
 * banner placement numbers, an order value and case details with a price, plus a collection flag.
 * Each getter returns the stored value and each setter stores its argument unchanged, so ints read
 * 0 and strings null until set.
 */
package com.zenbenor.app.entity;

public class DialyRecommendEntity {

    private int Id;
    private String ImgUrl;
    private String Title;
    private String Author;
    private String AuthorImg;
    private String BannerAddr;
    /**
     * BannerLocation and BannerLocationId are two separate ints; nothing here derives one from the
     * other.
     */
    private int BannerLocation;
    private int BannerLocationId;
    private String Code;
    /**
     * A raw string with no parsing, so its format is whatever was set.
     */
    private String DisplayTime;//添加时间
    /**
     * Only stored; this class does not sort anything by it, so any ordering is done by code that
     * reads the values.
     */
    private int OrderLocation;//顺序
    private String Almj;
    private String Hometypename;
    private String Altypename;
    /**
     * An int, so only whole amounts are held; it reads 0 when unset.
     */
    private int Alprice;
    private String Aljs;//简介
    /**
     * An int rather than a boolean, so any int value is kept, not just 0 and 1.
     */
    private int IsCollection;//是否收藏

    public int getId() {
        return Id;
    }

    /**
     * The parameter shares the field's name, so this. is needed here and in every setter below to
     * reach the field.
     */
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

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String AuthorImg) {
        this.AuthorImg = AuthorImg;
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

    public int getBannerLocationId() {
        return BannerLocationId;
    }

    public void setBannerLocationId(int BannerLocationId) {
        this.BannerLocationId = BannerLocationId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getDisplayTime() {
        return DisplayTime;
    }

    public void setDisplayTime(String DisplayTime) {
        this.DisplayTime = DisplayTime;
    }

    public int getOrderLocation() {
        return OrderLocation;
    }

    public void setOrderLocation(int OrderLocation) {
        this.OrderLocation = OrderLocation;
    }

    public String getAlmj() {
        return Almj;
    }

    public void setAlmj(String Almj) {
        this.Almj = Almj;
    }

    public String getHometypename() {
        return Hometypename;
    }

    public void setHometypename(String Hometypename) {
        this.Hometypename = Hometypename;
    }

    public String getAltypename() {
        return Altypename;
    }

    public void setAltypename(String Altypename) {
        this.Altypename = Altypename;
    }

    public int getAlprice() {
        return Alprice;
    }

    public void setAlprice(int Alprice) {
        this.Alprice = Alprice;
    }

    public String getAljs() {
        return Aljs;
    }

    public void setAljs(String Aljs) {
        this.Aljs = Aljs;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int IsCollection) {
        this.IsCollection = IsCollection;
    }
}
