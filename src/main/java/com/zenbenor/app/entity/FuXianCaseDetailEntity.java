/*
 * Models one case detail in two parts: a single CASEDesignerCaseDatasBean with the case and
 * designer fields, and a list of ImagesDatasBean groups that tag sets of image URLs. The outer
 * object only holds references to these parts, and nothing links an image group to the case beyond
 * both sitting in one instance. The nested bean repeats the field names of FuXianCase but uses
 * double for Price, Area and DesignerPrice, so moving data between the two types needs a
 * conversion for those three.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class FuXianCaseDetailEntity {

    /**
     * Null until set, so callers must check it before calling any getter on the nested bean, or a
     * NullPointerException follows. The accessors keep the exact spelling CASE_DesignerCaseDatas,
     * underscore included, so both field-based and accessor-based mappings see that name.
     */
    private CASEDesignerCaseDatasBean CASE_DesignerCaseDatas;
    /**
     * Null until set, not an empty list, so a detail with no image groups and one whose groups
     * were never set look different: null versus size 0.
     */
    private List<ImagesDatasBean> ImagesDatas;

    public CASEDesignerCaseDatasBean getCASE_DesignerCaseDatas() {
        return CASE_DesignerCaseDatas;
    }

    public void setCASE_DesignerCaseDatas(CASEDesignerCaseDatasBean CASE_DesignerCaseDatas) {
        this.CASE_DesignerCaseDatas = CASE_DesignerCaseDatas;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this entity.
     */
    public List<ImagesDatasBean> getImagesDatas() {
        return ImagesDatas;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through getImagesDatas.
     */
    public void setImagesDatas(List<ImagesDatasBean> ImagesDatas) {
        this.ImagesDatas = ImagesDatas;
    }

    /**
     * Static nested class, so it is created without an outer FuXianCaseDetailEntity and holds no
     * reference to one. Unlike FuXianCase it has a single accessor pair for IsDeleted.
     */
    public static class CASEDesignerCaseDatasBean {

        private int Id;
        private int CaseType;
        private String Name;
        private String Title;
        /**
         * Price and Area are doubles, so a fraction is kept, e.g. an area of 89.5 stays 89.5,
         * whereas FuXianCase.Price would drop it in a cast to int.
         */
        private double Price;
        private double Area;
        private boolean IsDeleted;
        private int CityId;
        private int StyleType;
        private int HouseType;
        private int AreaType;
        private String MainPic;
        private String Description;
        private int Status;
        private int UserId;
        /**
         * AddTime is plain text here too; no date parsing or validation happens in this bean.
         */
        private String AddTime;
        private int IsTop;
        private int IsGood;
        private int ViewTimes;
        private int ClickTimes;
        private int DesignerId;
        private String CityName;
        private double DesignerPrice;
        /**
         * PicNum is not checked against ImagesDatas, e.g. PicNum 5 alongside two groups of two
         * URLs each is stored as is.
         */
        private int PicNum;
        /**
         * ImgWidth and ImgHeight are Strings, so callers must parse them before using them as
         * sizes.
         */
        private String ImgWidth;
        private String ImgHeight;
        private String DesignerName;
        private String DesignerHeadImage;
        private String DesignPosition;
        private String DesignExperience;
        private String StyleTypeName;
        private String HouseTypeName;
        private String AreaTypeName;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getCaseType() {
            return CaseType;
        }

        public void setCaseType(int CaseType) {
            this.CaseType = CaseType;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public double getArea() {
            return Area;
        }

        public void setArea(double Area) {
            this.Area = Area;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public int getStyleType() {
            return StyleType;
        }

        public void setStyleType(int StyleType) {
            this.StyleType = StyleType;
        }

        public int getHouseType() {
            return HouseType;
        }

        public void setHouseType(int HouseType) {
            this.HouseType = HouseType;
        }

        public int getAreaType() {
            return AreaType;
        }

        public void setAreaType(int AreaType) {
            this.AreaType = AreaType;
        }

        public String getMainPic() {
            return MainPic;
        }

        public void setMainPic(String MainPic) {
            this.MainPic = MainPic;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public int getIsTop() {
            return IsTop;
        }

        public void setIsTop(int IsTop) {
            this.IsTop = IsTop;
        }

        public int getIsGood() {
            return IsGood;
        }

        public void setIsGood(int IsGood) {
            this.IsGood = IsGood;
        }

        public int getViewTimes() {
            return ViewTimes;
        }

        public void setViewTimes(int ViewTimes) {
            this.ViewTimes = ViewTimes;
        }

        public int getClickTimes() {
            return ClickTimes;
        }

        public void setClickTimes(int ClickTimes) {
            this.ClickTimes = ClickTimes;
        }

        /**
         * JavaBeans introspection strips the is prefix and lower-cases the rest, so this getter
         * defines a property named isDeleted, not deleted.
         */
        public boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        public int getDesignerId() {
            return DesignerId;
        }

        public void setDesignerId(int DesignerId) {
            this.DesignerId = DesignerId;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public double getDesignerPrice() {
            return DesignerPrice;
        }

        public void setDesignerPrice(double DesignerPrice) {
            this.DesignerPrice = DesignerPrice;
        }

        public int getPicNum() {
            return PicNum;
        }

        public void setPicNum(int PicNum) {
            this.PicNum = PicNum;
        }

        public String getImgWidth() {
            return ImgWidth;
        }

        public void setImgWidth(String ImgWidth) {
            this.ImgWidth = ImgWidth;
        }

        public String getImgHeight() {
            return ImgHeight;
        }

        public void setImgHeight(String ImgHeight) {
            this.ImgHeight = ImgHeight;
        }

        public String getDesignerName() {
            return DesignerName;
        }

        public void setDesignerName(String DesignerName) {
            this.DesignerName = DesignerName;
        }

        public String getDesignerHeadImage() {
            return DesignerHeadImage;
        }

        public void setDesignerHeadImage(String DesignerHeadImage) {
            this.DesignerHeadImage = DesignerHeadImage;
        }

        public String getDesignPosition() {
            return DesignPosition;
        }

        public void setDesignPosition(String DesignPosition) {
            this.DesignPosition = DesignPosition;
        }

        public String getDesignExperience() {
            return DesignExperience;
        }

        public void setDesignExperience(String DesignExperience) {
            this.DesignExperience = DesignExperience;
        }

        public String getStyleTypeName() {
            return StyleTypeName;
        }

        public void setStyleTypeName(String StyleTypeName) {
            this.StyleTypeName = StyleTypeName;
        }

        public String getHouseTypeName() {
            return HouseTypeName;
        }

        public void setHouseTypeName(String HouseTypeName) {
            this.HouseTypeName = HouseTypeName;
        }

        public String getAreaTypeName() {
            return AreaTypeName;
        }

        public void setAreaTypeName(String AreaTypeName) {
            this.AreaTypeName = AreaTypeName;
        }
    }

    /**
     * One group of images: a numeric ImgType with its text ImgTypeName, a Description, and a list
     * of URL strings. It is static and independent of any outer instance.
     */
    public static class ImagesDatasBean {

        /**
         * ImgType and ImgTypeName are set separately, and nothing keeps them matching.
         */
        private int ImgType;
        private String ImgTypeName;
        private String Description;
        /**
         * Null until set; getImgUrl returns this same list, not a copy, so callers must null-check
         * it and should know that edits to the result change the bean.
         */
        private List<String> ImgUrl;

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }

        public String getImgTypeName() {
            return ImgTypeName;
        }

        public void setImgTypeName(String ImgTypeName) {
            this.ImgTypeName = ImgTypeName;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public List<String> getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(List<String> ImgUrl) {
            this.ImgUrl = ImgUrl;
        }
    }
}
