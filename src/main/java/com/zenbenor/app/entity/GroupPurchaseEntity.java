/*
 * Holds one group purchase record as a mutable bean with plain getters and setters, plus a long
 * totalTime declared apart from the other fields. The begin and finish times are Strings and
 * nothing derives totalTime from them, so code that fills the object must set totalTime itself.
 * GroupBuyingUserNum and RealityPersonNum are independent counts with no check between them.
 */
package com.zenbenor.app.entity;

public class GroupPurchaseEntity {
    /**
     * Has no access modifier, so classes in this package can assign it directly without
     * setTotalTime. It defaults to 0, which cannot be told apart from an explicit 0.
     */
    long   totalTime ;
    public  long   getTotalTime(){
        return totalTime;
    }
    public  void  setTotalTime( long  totalTime){
        this.totalTime=  totalTime;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getGroupBuyingName() {
        return GroupBuyingName;
    }

    public void setGroupBuyingName(String groupBuyingName) {
        GroupBuyingName = groupBuyingName;
    }

    public String getGroupBuyingIntro() {
        return GroupBuyingIntro;
    }

    public void setGroupBuyingIntro(String groupBuyingIntro) {
        GroupBuyingIntro = groupBuyingIntro;
    }

    public String getGroupBuyingImgUrl() {
        return GroupBuyingImgUrl;
    }

    public void setGroupBuyingImgUrl(String groupBuyingImgUrl) {
        GroupBuyingImgUrl = groupBuyingImgUrl;
    }

    public int getGroupBuyingUserNum() {
        return GroupBuyingUserNum;
    }

    public void setGroupBuyingUserNum(int groupBuyingUserNum) {
        GroupBuyingUserNum = groupBuyingUserNum;
    }

    public int getGroupBuyingState() {
        return GroupBuyingState;
    }

    public void setGroupBuyingState(int groupBuyingState) {
        GroupBuyingState = groupBuyingState;
    }

    public String getGroupBuyingBeginTime() {
        return GroupBuyingBeginTime;
    }

    public void setGroupBuyingBeginTime(String groupBuyingBeginTime) {
        GroupBuyingBeginTime = groupBuyingBeginTime;
    }

    public String getGroupBuyingFinishTime() {
        return GroupBuyingFinishTime;
    }

    public void setGroupBuyingFinishTime(String groupBuyingFinishTime) {
        GroupBuyingFinishTime = groupBuyingFinishTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    /**
     * This getter gives a JavaBeans property named isDeleted, because introspection strips only
     * the first is prefix.
     */
    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public int getRealityPersonNum() {
        return RealityPersonNum;
    }

    public void setRealityPersonNum(int realityPersonNum) {
        RealityPersonNum = realityPersonNum;
    }

    /**
     * These private fields are declared after the accessors; Java resolves members regardless of
     * order, so moving them changes nothing. Their capitalised names differ from the property
     * names, e.g. field GroupBuyingName but property groupBuyingName.
     */
    private int Id;
    private String GroupBuyingName;
    private String GroupBuyingIntro;
    private String GroupBuyingImgUrl;
    private int GroupBuyingUserNum;
    private int GroupBuyingState;
    /**
     * Begin and finish times are text with no parsing or ordering check, so a finish time earlier
     * than the begin time is accepted as is.
     */
    private String GroupBuyingBeginTime;
    private String GroupBuyingFinishTime;
    private String AddTime;
    private boolean IsDeleted;
    private int RealityPersonNum;
}
