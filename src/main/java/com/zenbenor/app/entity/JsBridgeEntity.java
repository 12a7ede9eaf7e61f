/*
 * Holds two Strings, a post address and a page location, with plain getters and setters; both are
 * null until set.
 */
package com.zenbenor.app.entity;

public class JsBridgeEntity {

    private String PostUrl;
    private String BidPageLocation;

    public String getPostUrl() {
        return PostUrl;
    }

    public void setPostUrl(String PostUrl) {
        this.PostUrl = PostUrl;
    }

    public String getBidPageLocation() {
        return BidPageLocation;
    }

    public void setBidPageLocation(String BidPageLocation) {
        this.BidPageLocation = BidPageLocation;
    }

}
