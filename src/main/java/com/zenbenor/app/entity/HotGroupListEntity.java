/*
 * Holds one group record as a mutable bean and implements Serializable so instances can go through
 * Java object serialization. Every field is a primitive or a String, and both kinds serialize by
 * default. Id and Name come from the constructor; the rest start at their defaults until a setter
 * runs.
 */
package com.zenbenor.app.entity;

import java.io.Serializable;

public class HotGroupListEntity implements Serializable {
    /**
     * As the only constructor it stops the compiler from adding a no-arg one, so every new call
     * must pass an id and a name. All other fields start at 0, false or null.
     */
    public HotGroupListEntity(int id, String name) {
        Id = id;
        Name = name;
    }
    /**
     * GroupType has no access modifier, so classes in this package can set it directly instead of
     * through setGroupType.
     */
    int GroupType ;

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImGroupId() {
        return ImGroupId;
    }

    public void setImGroupId(String imGroupId) {
        ImGroupId = imGroupId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNotification() {
        return Notification;
    }

    public void setNotification(String notification) {
        Notification = notification;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public int getLimit() {
        return Limit;
    }

    public void setLimit(int limit) {
        Limit = limit;
    }

    public int getShState() {
        return ShState;
    }

    public void setShState(int shState) {
        ShState = shState;
    }

    public String getMainImage() {
        return MainImage;
    }

    public void setMainImage(String mainImage) {
        MainImage = mainImage;
    }

    /**
     * This pair and isShow/setShow both act on the one IsShow field; introspection sees two
     * properties, isShow from this getter and show from the other.
     */
    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    public int getMemberNum() {
        return MemberNum;
    }

    public void setMemberNum(int memberNum) {
        MemberNum = memberNum;
    }

    public boolean isShow() {
        return IsShow;
    }

    public void setShow(boolean show) {
        IsShow = show;
    }

    /**
     * IsJoinGroup is an int rather than a boolean, so any number is stored and no range is
     * enforced.
     */
    public int getIsJoinGroup() {
        return IsJoinGroup;
    }

    public void setIsJoinGroup(int isJoinGroup) {
        IsJoinGroup = isJoinGroup;
    }

    /**
     * ImGroupId is a String kept apart from the int Id; neither is derived from the other.
     */
    private String ImGroupId;
    private int Id;
    private String Name;
    private String Introduction;
    private String Content;
    private String Notification;
    private int CityId;
    /**
     * Limit and MemberNum are not checked against each other, e.g. MemberNum 120 with Limit 100 is
     * stored as is.
     */
    private int Limit;
    private int ShState;
    private String MainImage;
    private boolean IsShow;
    private int MemberNum;
    private int IsJoinGroup;
}
