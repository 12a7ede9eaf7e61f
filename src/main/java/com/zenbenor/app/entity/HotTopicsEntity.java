/*
 * Holds one topic as an id, a title, an image, a discussion count and a list of user image
 * strings, each behind a plain getter and setter.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class HotTopicsEntity {

    private int Id;
    private String TopicsTitle;
    private String TopicsImg;
    private int DiscussCount;
    /**
     * Null until set. The getter returns the stored list itself, so a caller that changes that
     * list changes this bean too.
     */
    private List<String> UserImgList;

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

    public int getDiscussCount() {
        return DiscussCount;
    }

    public void setDiscussCount(int DiscussCount) {
        this.DiscussCount = DiscussCount;
    }

    public List<String> getUserImgList() {
        return UserImgList;
    }

    public void setUserImgList(List<String> UserImgList) {
        this.UserImgList = UserImgList;
    }

}
