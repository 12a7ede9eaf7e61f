/*
 * Holds one followed writer's summary: profile fields, diary count, newest entry text and house
 * details, plus a local follow flag. Values only pass through accessors; no method derives one
 * field from another.
 */
package com.zenbenor.app.entity;

public class DiaryFollowEntity {

    /**
     * Id has no access modifier and can be reached directly from the same package; it is a
     * separate number from UserId.
     */
    int Id;
    private String NickName;
    private String HeadImage;
    private int UserId;
    private int DiaryCount;
    private String NewLink;
    private String CityName;
    private String HouseType;
    private String HouseArea;

    /**
     * Starts true, unlike an unset boolean's false default, so a fresh instance reads as followed
     * until setFollowStatus(false) is called.
     */
    boolean followStatus=true;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public boolean isFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(boolean followStatus) {
        this.followStatus = followStatus;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getDiaryCount() {
        return DiaryCount;
    }

    public void setDiaryCount(int diaryCount) {
        DiaryCount = diaryCount;
    }

    public String getNewLink() {
        return NewLink;
    }

    public void setNewLink(String newLink) {
        NewLink = newLink;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String houseType) {
        HouseType = houseType;
    }

    public String getHouseArea() {
        return HouseArea;
    }

    public void setHouseArea(String houseArea) {
        HouseArea = houseArea;
    }
}
