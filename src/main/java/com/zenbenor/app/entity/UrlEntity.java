/*
 * Wraps one URL string with a getter and setter.
 */
package com.zenbenor.app.entity;

public class UrlEntity {

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

}
