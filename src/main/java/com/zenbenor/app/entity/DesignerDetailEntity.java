/*
 * Holds one designer's profile as a mutable record of nineteen private fields, each behind a
 * getter and setter that return or store the value unchanged with no checks. Ids, counts and the
 * position are primitive ints that read 0 until set, the two flags are booleans that read false,
 * and the text fields read null. DesignerListEntity.DataBean has the same field names and types
 * but is a separate class, so values must be copied field by field to move between the two.
 */
package com.zenbenor.app.entity;

//返回的设计师信息
public class DesignerDetailEntity {
    private int Id;//设计师id
    private String Name;//设计师名称
    private boolean IsAuth;//是否个人认证
    /**
     * The numeric position and DesignPositionName are stored independently; setting one does not
     * update the other.
     */
    private int DesignPosition;//设计师职位
    private String HeadImage;//设计师头像
    private String TelPhone;//电话
    /**
     * SignAmount, Reservations and TotalCount are separate ints; none is derived from another
     * here.
     */
    private int SignAmount;//在接工地数
    private int Reservations;//预约数
    private String Experience;//工作经验
    private String Adept;//擅长
    private String Awards;//荣誉
    private String Introduction;//设计感言
    /**
     * Only a stored flag: no method in this class reads it, so a record with it set to true
     * behaves like any other.
     */
    private boolean IsDeleted;//是否删除
    private int CreatedUserId;//添加人id
    private String CreatedUserName;//添加人姓名
    /**
     * Kept as a raw string with no parsing, so its format is whatever the setter was given.
     */
    private String CreatedTime;//添加时间
    private String DesignPositionName;//职位名称
    private int TotalCount;//总的工地总数
    /**
     * A single string, not a list; any splitting into separate works is left to code that reads
     * it.
     */
    private String DesignWorks;//设计师作品

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isIsAuth() {
        return IsAuth;
    }

    public void setIsAuth(boolean isAuth) {
        IsAuth = isAuth;
    }

    public int getDesignPosition() {
        return DesignPosition;
    }

    public void setDesignPosition(int designPosition) {
        DesignPosition = designPosition;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getTelPhone() {
        return TelPhone;
    }

    public void setTelPhone(String telPhone) {
        TelPhone = telPhone;
    }

    public int getSignAmount() {
        return SignAmount;
    }

    public void setSignAmount(int signAmount) {
        SignAmount = signAmount;
    }

    public int getReservations() {
        return Reservations;
    }

    public void setReservations(int reservations) {
        Reservations = reservations;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    public String getAdept() {
        return Adept;
    }

    public void setAdept(String adept) {
        Adept = adept;
    }

    public String getAwards() {
        return Awards;
    }

    public void setAwards(String awards) {
        Awards = awards;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public int getCreatedUserId() {
        return CreatedUserId;
    }

    public void setCreatedUserId(int createdUserId) {
        CreatedUserId = createdUserId;
    }

    public String getCreatedUserName() {
        return CreatedUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        CreatedUserName = createdUserName;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getDesignPositionName() {
        return DesignPositionName;
    }

    public void setDesignPositionName(String designPositionName) {
        DesignPositionName = designPositionName;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public String getDesignWorks() {
        return DesignWorks;
    }

    public void setDesignWorks(String designWorks) {
        DesignWorks = designWorks;
    }

}
