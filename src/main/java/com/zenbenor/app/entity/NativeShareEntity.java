/*
 * Holds the four Strings a share uses: title, content, picture address and picture link. Each is
 * null until set and read through a plain getter.
 */
package com.zenbenor.app.entity;

public class NativeShareEntity {

    private String Title;
    private String Content;
    /**
     * PictureUrl and PictureLinking are separate fields; setting one does not fill the other.
     */
    private String PictureUrl;
    private String PictureLinking;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String PictureUrl) {
        this.PictureUrl = PictureUrl;
    }

    public String getPictureLinking() {
        return PictureLinking;
    }

    public void setPictureLinking(String PictureLinking) {
        this.PictureLinking = PictureLinking;
    }

}
