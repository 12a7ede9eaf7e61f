/*
 * Plain mutable record of one service entry: id, name, introduction, title, two URL strings,
 * comment, code, banner location, city id and sort index, each with a getter and setter that store
 * and return the value unchanged.
 */
package com.zenbenor.app.entity;

public class ServiceListEntity {
    private int Id;
    private String Name;
    private String Introduce;
    private String Title;
    /**
     * Url and JumpUrl are separate strings kept as given; nothing here checks their form or falls
     * back from one to the other, and both stay null until set.
     */
    private String Url;
    private String Comment;
    private String Code;
    private String JumpUrl;
    private int BannerLocation;
    private int CityId;
    /**
     * SortIndex is only stored; this class does no ordering, so any sorting by it happens in the
     * caller. It defaults to zero, as do the other int fields.
     */
    private int SortIndex;

    public int getId() {
        return Id;
    }
    public void setId(int Id) {
        this.Id = Id;
    }
    public String getName() {
        return Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    public String getIntroduce() {
        return Introduce;
    }
    public void setIntroduce(String Introduce) {
        this.Introduce = Introduce;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String Title) {
        this.Title = Title;
    }
    public String getUrl() {
        return Url;
    }
    public void setUrl(String Url) {
        this.Url = Url;
    }
    public String getComment() {
        return Comment;
    }
    public void setComment(String Comment) {
        this.Comment = Comment;
    }
    public String getCode() {
        return Code;
    }
    public void setCode(String Code) {
        this.Code = Code;
    }
    public String getJumpUrl() {
        return JumpUrl;
    }
    public void setJumpUrl(String JumpUrl) {
        this.JumpUrl = JumpUrl;
    }
    public int getBannerLocation() {
        return BannerLocation;
    }
    public void setBannerLocation(int BannerLocation) {
        this.BannerLocation = BannerLocation;
    }
    public int getCityId() {
        return CityId;
    }
    public void setCityId(int CityId) {
        this.CityId = CityId;
    }
    public int getSortIndex() {
        return SortIndex;
    }
    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }
}
