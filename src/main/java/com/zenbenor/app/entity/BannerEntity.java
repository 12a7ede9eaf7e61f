/*
 * Holds one banner record: title, link and address strings, sort order, type, location, a linked
 * content id, creation time, remark, two code strings and a deleted flag. Each accessor only reads
 * or writes its own field, so an unset int reads 0, the flag reads false and a string reads null.
 */
package com.zenbenor.app.entity;

public class BannerEntity {

    /**
     * Id : 1
     * BannerTitle : 水电优惠中
     * BannerUrl : 1
     * BannerAddr :
     * BannerSort : 0
     * BannerType : 0
     * BannerLocation : 0
     * BannerConId : 0
     * AddTime : 2020-03-21 15:30:36
     * Remark :
     * IsDelete : false
     */

    private int Id;
    private String BannerTitle;
    private String BannerUrl;
    private String BannerAddr;
    /**
     * BannerSort is stored as given; no banners are ordered in this class, so any sorting by this
     * value is up to the caller.
     */
    private int BannerSort;
    /**
     * BannerType, BannerLocation and BannerConId are numeric codes whose meanings are not defined
     * here; all three are 0 in the sample.
     */
    private int BannerType;
    private int BannerLocation;
    private int BannerConId;
    private String AddTime;
    private String Remark;
    /**
     * Code and OrderCode are outside the sample keys and package-private; both stay null until
     * their setters run.
     */
    String Code;
    String OrderCode;

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Declared apart from the other fields and read through isIsDelete, whose doubled prefix comes
     * from the field name IsDelete; it is false until set.
     */
    private boolean IsDelete;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getBannerTitle() {
        return BannerTitle;
    }

    public void setBannerTitle(String BannerTitle) {
        this.BannerTitle = BannerTitle;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String BannerUrl) {
        this.BannerUrl = BannerUrl;
    }

    public String getBannerAddr() {
        return BannerAddr;
    }

    public void setBannerAddr(String BannerAddr) {
        this.BannerAddr = BannerAddr;
    }

    public int getBannerSort() {
        return BannerSort;
    }

    public void setBannerSort(int BannerSort) {
        this.BannerSort = BannerSort;
    }

    public int getBannerType() {
        return BannerType;
    }

    public void setBannerType(int BannerType) {
        this.BannerType = BannerType;
    }

    public int getBannerLocation() {
        return BannerLocation;
    }

    public void setBannerLocation(int BannerLocation) {
        this.BannerLocation = BannerLocation;
    }

    public int getBannerConId() {
        return BannerConId;
    }

    public void setBannerConId(int BannerConId) {
        this.BannerConId = BannerConId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }
}
