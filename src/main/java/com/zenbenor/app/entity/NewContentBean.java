/*
 * Holds one news item's id, title, cover and author images, content string, like count and author,
 * plus two int flags. Each value sits behind a getter and setter with no checks.
 */
package com.zenbenor.app.entity;

public class NewContentBean {


    /**
     * NewsId : 1
     * NewsTitle : string
     * CoverImg : uploadfiles/Images/defaultuserimages/mrdoc0.jpg
     * NewsContent : http://www.baidu.com
     * EasyLike : 0
     * Author : string
     * AuthorImg : uploadfiles/Images/defaultuserimages/mrdoc0.jpg
     */
    int IsPayBond;
    /**
     * IsPayBond and IsVip have package access and are ints rather than booleans, so any value can
     * be stored. Both read 0 until set.
     */
    int IsVip;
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
    private int NewsId;
    private String NewsTitle;
    private String CoverImg;
    /**
     * NewsContent is stored as a plain String. Whether it holds text or an address, this class
     * never inspects or checks its form.
     */
    private String NewsContent;
    private int EasyLike;
    private String Author;
    private String AuthorImg;

    public int getNewsId() {
        return NewsId;
    }

    public void setNewsId(int NewsId) {
        this.NewsId = NewsId;
    }

    public String getNewsTitle() {
        return NewsTitle;
    }

    public void setNewsTitle(String NewsTitle) {
        this.NewsTitle = NewsTitle;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public String getNewsContent() {
        return NewsContent;
    }

    public void setNewsContent(String NewsContent) {
        this.NewsContent = NewsContent;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int EasyLike) {
        this.EasyLike = EasyLike;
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
}
