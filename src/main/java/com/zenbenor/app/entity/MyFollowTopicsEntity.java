/*
 * Holds one followed topic as an int id, a title and an image string. These are the same first
 * three fields as HotTopicsEntity, without the count or the user images.
 */
package com.zenbenor.app.entity;

public class MyFollowTopicsEntity {

    private int Id;
    private String TopicsTitle;
    private String TopicsImg;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTopicsTitle() {
        return TopicsTitle;
    }

    public void setTopicsTitle(String TopicsTitle) {
        this.TopicsTitle = TopicsTitle;
    }

    public String getTopicsImg() {
        return TopicsImg;
    }

    public void setTopicsImg(String TopicsImg) {
        this.TopicsImg = TopicsImg;
    }

}
