/*
 * Holds one banner as an int id and an image address string, read and written through plain
 * getters and setters.
 */
package com.zenbenor.app.entity;

public class DecorateBannerEntity {

    private int Id;
    private String ImgUrl;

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

}
