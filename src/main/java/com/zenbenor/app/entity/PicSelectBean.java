package com.zenbenor.app.entity;

/**
 * A picture picked for upload (a local path or an http url), or the "add" placeholder.
 */
public class PicSelectBean {

    public PicSelectBean(String picPath) {
        this.PicPath = picPath;
    }

    private String PicPath;

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String PicPath) {
        this.PicPath = PicPath;
    }

}
