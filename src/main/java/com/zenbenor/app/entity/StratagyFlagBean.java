/*
 * Holds one article summary as an int id, a title, the content and a cover image, each behind a
 * plain getter and setter.
 */
package com.zenbenor.app.entity;

public class StratagyFlagBean {

    /**
     * An int, so an unset bean reads 0 instead of null.
     */
    private int NewsId;
    private String NewsTitle;
    private String NewsContent;
    private String CoverImg;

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

    public String getNewsContent() {
        return NewsContent;
    }

    public void setNewsContent(String NewsContent) {
        this.NewsContent = NewsContent;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

}
