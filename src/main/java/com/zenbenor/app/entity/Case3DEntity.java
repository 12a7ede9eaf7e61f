/*
 * Holds one case record: a name, house type and style as codes and as names, money, floor space, a
 * cover picture, desktop and mobile URLs, a remark, sort order, top and deleted flags, and creator
 * and designer details. Each getter returns its field and each setter overwrites it, with every
 * setter placed before its getter. The boolean getters use the get prefix rather than is, so they
 * are named getIsTop and getIsDeleted.
 */
package com.zenbenor.app.entity;

public class Case3DEntity {

    private int Id;
    private String CaseName;
    /**
     * HouseType, Moneys, FloorSpace, HouseStyle and Sort are Number, so they start null and may
     * hold integral or fractional values; convert them with intValue() or doubleValue() only after
     * a null check.
     */
    private Number HouseType;
    private Number Moneys;
    private Number FloorSpace;
    /**
     * HouseStyle and HouseType hold codes while HouseStyleName and HouseTypeName hold labels;
     * setting one never updates the other, so a caller changing a code must also set the matching
     * name.
     */
    private Number HouseStyle;
    private String CoverPicture;
    /**
     * Url and MobileUrl are separate fields, so code choosing a link for a device must pick
     * between them itself; neither falls back to the other when null.
     */
    private String Url;
    private String MobileUrl;
    private String CaseRemark;
    private Number Sort;
    /**
     * IsTop and IsDeleted start false and are returned unchanged by their getters.
     */
    private boolean IsTop;
    private boolean IsDeleted;
    /**
     * Creator fields: the id reads 0 and the name and time read null until set; CreatedTime is
     * kept as text with no parsing.
     */
    private int CreatedUserId;
    private String CreatedUserName;
    private String CreatedTime;
    /**
     * Designer id, name and head image are stored alongside the case itself, defaulting to 0 or
     * null.
     */
    private int DesignerId;
    private String DesignerName;
    private String DesignerHeadImage;
    private String HouseStyleName;
    private String HouseTypeName;

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getId() {
        return this.Id;
    }

    public void setCaseName(String CaseName) {
        this.CaseName = CaseName;
    }

    public String getCaseName() {
        return this.CaseName;
    }

    public void setHouseType(Number HouseType) {
        this.HouseType = HouseType;
    }

    public Number getHouseType() {
        return this.HouseType;
    }

    public void setMoneys(Number Moneys) {
        this.Moneys = Moneys;
    }

    public Number getMoneys() {
        return this.Moneys;
    }

    public void setFloorSpace(Number FloorSpace) {
        this.FloorSpace = FloorSpace;
    }

    public Number getFloorSpace() {
        return this.FloorSpace;
    }

    public void setHouseStyle(Number HouseStyle) {
        this.HouseStyle = HouseStyle;
    }

    public Number getHouseStyle() {
        return this.HouseStyle;
    }

    public void setCoverPicture(String CoverPicture) {
        this.CoverPicture = CoverPicture;
    }

    public String getCoverPicture() {
        return this.CoverPicture;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getUrl() {
        return this.Url;
    }

    public void setMobileUrl(String MobileUrl) {
        this.MobileUrl = MobileUrl;
    }

    public String getMobileUrl() {
        return this.MobileUrl;
    }

    public void setCaseRemark(String CaseRemark) {
        this.CaseRemark = CaseRemark;
    }

    public String getCaseRemark() {
        return this.CaseRemark;
    }

    public void setSort(Number Sort) {
        this.Sort = Sort;
    }

    public Number getSort() {
        return this.Sort;
    }

    public void setIsTop(boolean IsTop) {
        this.IsTop = IsTop;
    }

    public boolean getIsTop() {
        return this.IsTop;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public boolean getIsDeleted() {
        return this.IsDeleted;
    }

    public void setCreatedUserId(int CreatedUserId) {
        this.CreatedUserId = CreatedUserId;
    }

    public int getCreatedUserId() {
        return this.CreatedUserId;
    }

    public void setCreatedUserName(String CreatedUserName) {
        this.CreatedUserName = CreatedUserName;
    }

    public String getCreatedUserName() {
        return this.CreatedUserName;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getCreatedTime() {
        return this.CreatedTime;
    }

    public void setDesignerId(int DesignerId) {
        this.DesignerId = DesignerId;
    }

    public int getDesignerId() {
        return this.DesignerId;
    }

    public void setDesignerName(String DesignerName) {
        this.DesignerName = DesignerName;
    }

    public String getDesignerName() {
        return this.DesignerName;
    }

    public void setDesignerHeadImage(String DesignerHeadImage) {
        this.DesignerHeadImage = DesignerHeadImage;
    }

    public String getDesignerHeadImage() {
        return this.DesignerHeadImage;
    }

    public void setHouseStyleName(String HouseStyleName) {
        this.HouseStyleName = HouseStyleName;
    }

    public String getHouseStyleName() {
        return this.HouseStyleName;
    }

    public void setHouseTypeName(String HouseTypeName) {
        this.HouseTypeName = HouseTypeName;
    }

    public String getHouseTypeName() {
        return this.HouseTypeName;
    }
}
