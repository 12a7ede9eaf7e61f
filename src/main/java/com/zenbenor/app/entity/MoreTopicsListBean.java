/*
 * Holds one topic entry's id, title, image, text, discussion count, hot flag and an untyped list,
 * all reached through getter/setter pairs with no logic.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class MoreTopicsListBean {
    /**
     * DiscussContent : string
     * Id : 0
     * TopicsTitle : string
     * TopicsImg : string
     * DiscussCount : 0
     * UserImgList : []
     */

    boolean IsHot;
    String DiscussContent;
    private int Id;
    private String TopicsTitle;
    private String TopicsImg;
    private int DiscussCount;
    /**
     * The wildcard type lets any list be stored, but callers can only read its elements as Object.
     * It is null until setUserImgList runs.
     */
    private List<?> UserImgList;
    String TopicsContent;

    /**
     * The accessors are named isHot/setHot, so JavaBeans-style introspection sees a property
     * called hot, while the field is IsHot. IsHot, DiscussContent and TopicsContent have package
     * access, so classes in this package can also write them directly.
     */
    public boolean isHot() {
        return IsHot;
    }

    public void setHot(boolean hot) {
        IsHot = hot;
    }

    public String getTopicsContent() {
        return TopicsContent;
    }

    public void setTopicsContent(String topicsContent) {
        TopicsContent = topicsContent;
    }

    public String getDiscussContent() {
        return DiscussContent;
    }

    public void setDiscussContent(String discussContent) {
        DiscussContent = discussContent;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTopicsTitle() {
        return TopicsTitle;
    }

    public void setTopicsTitle(String topicsTitle) {
        TopicsTitle = topicsTitle;
    }

    public String getTopicsImg() {
        return TopicsImg;
    }

    public void setTopicsImg(String topicsImg) {
        TopicsImg = topicsImg;
    }

    public int getDiscussCount() {
        return DiscussCount;
    }

    public void setDiscussCount(int discussCount) {
        DiscussCount = discussCount;
    }

    public List<?> getUserImgList() {
        return UserImgList;
    }

    public void setUserImgList(List<?> userImgList) {
        UserImgList = userImgList;
    }
}
