/*
 * Holds one brand record: name, remark, logo image URL, a cooperation state code, contract start
 * and finish times, creation time and a deleted flag. There is one plain getter and setter per
 * field, so values come back exactly as they were set.
 */
package com.zenbenor.app.entity;

public class BrandListEntity {

    /**
     * Id : 1
     * BrandName : 啊
     * BrandRemark :
     * BrandLogoImgUrl : aa
     * CooperationState : 0
     * ContractBeginTime : 2020-10-01 00:00:00
     * ContractFinishTime : 2020-10-01 00:00:00
     * AddTime : 2020-10-16 18:07:09
     * IsDeleted : false
     */

    private int Id;
    private String BrandName;
    private String BrandRemark;
    /**
     * Stored as given; the sample value is not a full URL, and no format is enforced here.
     */
    private String BrandLogoImgUrl;
    /**
     * A numeric code whose values are not defined in this class; the sample shows 0.
     */
    private int CooperationState;
    /**
     * Contract times are text in the "2020-10-01 00:00:00" form shown in the sample, so comparing
     * them or checking whether a contract is current needs parsing by the caller.
     */
    private String ContractBeginTime;
    private String ContractFinishTime;
    private String AddTime;
    /**
     * Read through isIsDeleted; false until set.
     */
    private boolean IsDeleted;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String BrandName) {
        this.BrandName = BrandName;
    }

    public String getBrandRemark() {
        return BrandRemark;
    }

    public void setBrandRemark(String BrandRemark) {
        this.BrandRemark = BrandRemark;
    }

    public String getBrandLogoImgUrl() {
        return BrandLogoImgUrl;
    }

    public void setBrandLogoImgUrl(String BrandLogoImgUrl) {
        this.BrandLogoImgUrl = BrandLogoImgUrl;
    }

    public int getCooperationState() {
        return CooperationState;
    }

    public void setCooperationState(int CooperationState) {
        this.CooperationState = CooperationState;
    }

    public String getContractBeginTime() {
        return ContractBeginTime;
    }

    public void setContractBeginTime(String ContractBeginTime) {
        this.ContractBeginTime = ContractBeginTime;
    }

    public String getContractFinishTime() {
        return ContractFinishTime;
    }

    public void setContractFinishTime(String ContractFinishTime) {
        this.ContractFinishTime = ContractFinishTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }
}
