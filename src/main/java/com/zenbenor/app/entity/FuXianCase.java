/*
 * Holds one case record as a plain mutable bean: each field has a getter and a setter that store
 * or return it unchanged, with no checks, defaults or derived values. Numeric codes such as
 * StyleType, HouseType and AreaType sit beside their text forms StyleTypeName, HouseTypeName and
 * AreaTypeName. Designer details sit flat on the same object, not in a nested type. Nothing here
 * keeps a code and its name in step, so whoever fills the object must set both.
 */
package com.zenbenor.app.entity;

/**
 * A new instance has every int at 0, every boolean false, and every String and Area null until
 * set, so an unset 0 cannot be told apart from an explicit 0.
 */
public class FuXianCase {

    /**
     * Field names start with a capital letter while the bean properties from the accessors start
     * lower-case, e.g. field Id but property id from getId. A tool mapping by field name and one
     * mapping by accessor therefore see different names, and renaming one side does not rename the
     * other.
     */
    private int  Id;
    private int CaseType;
    private String Name;
    private String Title;
    /**
     * Price is an int here, while the nested bean in FuXianCaseDetailEntity stores it as a double.
     * Copying from the detail into this class must narrow the value, e.g. (int) 1999.5 gives 1999.
     */
    private int Price;
    /**
     * Declared as the abstract Number, so Area can hold an Integer, a Double or any other boxed
     * numeric type, and it is null when unset. Readers must guard against null and pick a
     * conversion, e.g. a Double of 89.5 gives 89.5 from doubleValue() but 89 from intValue().
     */
    private Number  Area;
    private boolean IsDeleted;
    private int CityId;
    private int StyleType;
    private int HouseType;
    private int AreaType;
    private String MainPic;
    private String  Description;
    private int Status;
    private int UserId;
    /**
     * AddTime is kept as text with no parsing or format check, so comparing two values with String
     * methods compares characters, not instants.
     */
    private String AddTime;
    /**
     * IsTop and IsGood are ints rather than booleans, so they hold whatever number they are given;
     * no range is enforced here.
     */
    private int IsTop;
    private int IsGood;
    /**
     * ViewTimes and ClickTimes have no increment method, so any change to a count is a get, add
     * and set done by the caller.
     */
    private int ViewTimes;
    private int ClickTimes;
    private int DesignerId;
    private String  CityName;
    /**
     * DesignerPrice is an int here but a double in the detail bean, so it needs the same narrowing
     * as Price.
     */
    private int   DesignerPrice;
    /**
     * PicNum is stored on its own; it is not derived from any picture list, since this class holds
     * none.
     */
    private int   PicNum;
    /**
     * ImgWidth and ImgHeight are Strings, so callers needing pixel sizes must parse them, e.g.
     * Integer.parseInt("750") gives 750, while a null or non-numeric value throws
     * NumberFormatException.
     */
    private String ImgWidth;
    private String ImgHeight;
    private String DesignerName;
    private String DesignerHeadImage;
    private String  DesignPosition;
    private String DesignExperience;
    private String  StyleTypeName;
    private String HouseTypeName;
    private String  AreaTypeName;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCaseType() {
        return CaseType;
    }

    public void setCaseType(int caseType) {
        CaseType = caseType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public Number getArea() {
        return Area;
    }

    public void setArea(Number area) {
        Area = area;
    }

    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public int getStyleType() {
        return StyleType;
    }

    public void setStyleType(int styleType) {
        StyleType = styleType;
    }

    public int getHouseType() {
        return HouseType;
    }

    public void setHouseType(int houseType) {
        HouseType = houseType;
    }

    public int getAreaType() {
        return AreaType;
    }

    public void setAreaType(int areaType) {
        AreaType = areaType;
    }

    public String getMainPic() {
        return MainPic;
    }

    public void setMainPic(String mainPic) {
        MainPic = mainPic;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public int getViewTimes() {
        return ViewTimes;
    }

    public void setViewTimes(int viewTimes) {
        ViewTimes = viewTimes;
    }

    public int getClickTimes() {
        return ClickTimes;
    }

    public void setClickTimes(int clickTimes) {
        ClickTimes = clickTimes;
    }

    /**
     * This pair reads and writes the same IsDeleted field as isDeleted/setDeleted. JavaBeans
     * introspection sees them as two properties over one flag: isDeleted from this pair and
     * deleted from the other.
     */
    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public int getDesignerId() {
        return DesignerId;
    }

    public void setDesignerId(int designerId) {
        DesignerId = designerId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public int getDesignerPrice() {
        return DesignerPrice;
    }

    public void setDesignerPrice(int designerPrice) {
        DesignerPrice = designerPrice;
    }

    public int getPicNum() {
        return PicNum;
    }

    public void setPicNum(int picNum) {
        PicNum = picNum;
    }

    public String getImgWidth() {
        return ImgWidth;
    }

    public void setImgWidth(String imgWidth) {
        ImgWidth = imgWidth;
    }

    public String getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(String imgHeight) {
        ImgHeight = imgHeight;
    }

    public String getDesignerName() {
        return DesignerName;
    }

    public void setDesignerName(String designerName) {
        DesignerName = designerName;
    }

    public String getDesignerHeadImage() {
        return DesignerHeadImage;
    }

    public void setDesignerHeadImage(String designerHeadImage) {
        DesignerHeadImage = designerHeadImage;
    }

    public String getDesignPosition() {
        return DesignPosition;
    }

    public void setDesignPosition(String designPosition) {
        DesignPosition = designPosition;
    }

    public String getDesignExperience() {
        return DesignExperience;
    }

    public void setDesignExperience(String designExperience) {
        DesignExperience = designExperience;
    }

    public String getStyleTypeName() {
        return StyleTypeName;
    }

    public void setStyleTypeName(String styleTypeName) {
        StyleTypeName = styleTypeName;
    }

    public String getHouseTypeName() {
        return HouseTypeName;
    }

    public void setHouseTypeName(String houseTypeName) {
        HouseTypeName = houseTypeName;
    }

    public String getAreaTypeName() {
        return AreaTypeName;
    }

    public void setAreaTypeName(String areaTypeName) {
        AreaTypeName = areaTypeName;
    }
}
