/*
 * Bundles one designer profile with a list of design entries: data holds a DataBean, designList
 * holds DesignListBean items, and effectList holds an untyped Object. The three are independent
 * fields set and read separately; nothing checks that a DesignListBean's DesignerId matches the
 * DataBean's Id. Both nested types are static, mutable holders whose setters store values
 * unchanged, so unset ints read 0, booleans false and object fields null. Many DesignListBean
 * fields are typed Object, so readers must check what each actually holds before using it.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class DesignerListEntity {

    /**
     * Null until setData is called, so code reaching into the profile must test for that first.
     */
    private DataBean data;
    /**
     * Typed as Object, so it can hold a list, a map or null; a reader must test the runtime type
     * before casting.
     */
    private Object effectList;
    /**
     * Each element is a DesignListBean; the list may be null or empty, and no order is imposed
     * here.
     */
    private List<DesignListBean> designList;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getEffectList() {
        return effectList;
    }

    public void setEffectList(Object effectList) {
        this.effectList = effectList;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes what this
     * entity holds.
     */
    public List<DesignListBean> getDesignList() {
        return designList;
    }

    /**
     * Keeps the given list reference, not a copy; a null argument leaves getDesignList returning
     * null.
     */
    public void setDesignList(List<DesignListBean> designList) {
        this.designList = designList;
    }

    /**
     * Carries the same nineteen field names and types as DesignerDetailEntity but is a separate
     * class, so neither can be assigned to the other and a change to one is not seen by the other.
     */
    public static class DataBean {

        private int Id;//设计师id
        private String Name;//设计师姓名
        private boolean IsAuth;//是否个人认证
        private int DesignPosition;//设计师职位
        private String HeadImage;//设计师头像
        private String TelPhone;//电话
        private int SignAmount;//在接工地数
        private int Reservations;//预约数
        private String Experience;//工作经验
        private String Adept;//擅长
        private String Awards;//荣誉
        private String Introduction;//设计感言
        private boolean IsDeleted;//是否删除
        private int CreatedUserId;//添加人id
        private String CreatedUserName;//添加人姓名
        private String CreatedTime;//添加时间
        private String DesignPositionName;//职位
        /**
         * Like SignAmount and Reservations, an independent int; nothing here adds up or checks the
         * counts against each other.
         */
        private int TotalCount;//总的工地总数
        private String DesignWorks;//设计师作品

        public int getId() {
            return Id;
        }

        /**
         * Every setter in this class names its parameter after the field, so the this. prefix is
         * what makes the assignment reach the field; without it the field would keep its default.
         */
        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        /**
         * The doubled Is in isIsAuth comes from the field name; it pairs with setIsAuth on one
         * bean property.
         */
        public boolean isIsAuth() {
            return IsAuth;
        }

        public void setIsAuth(boolean IsAuth) {
            this.IsAuth = IsAuth;
        }

        public int getDesignPosition() {
            return DesignPosition;
        }

        public void setDesignPosition(int DesignPosition) {
            this.DesignPosition = DesignPosition;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setHeadImage(String HeadImage) {
            this.HeadImage = HeadImage;
        }

        public String getTelPhone() {
            return TelPhone;
        }

        public void setTelPhone(String TelPhone) {
            this.TelPhone = TelPhone;
        }

        public int getSignAmount() {
            return SignAmount;
        }

        public void setSignAmount(int SignAmount) {
            this.SignAmount = SignAmount;
        }

        public int getReservations() {
            return Reservations;
        }

        public void setReservations(int Reservations) {
            this.Reservations = Reservations;
        }

        public String getExperience() {
            return Experience;
        }

        public void setExperience(String Experience) {
            this.Experience = Experience;
        }

        public String getAdept() {
            return Adept;
        }

        public void setAdept(String Adept) {
            this.Adept = Adept;
        }

        public String getAwards() {
            return Awards;
        }

        public void setAwards(String Awards) {
            this.Awards = Awards;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        public int getCreatedUserId() {
            return CreatedUserId;
        }

        public void setCreatedUserId(int CreatedUserId) {
            this.CreatedUserId = CreatedUserId;
        }

        public String getCreatedUserName() {
            return CreatedUserName;
        }

        public void setCreatedUserName(String CreatedUserName) {
            this.CreatedUserName = CreatedUserName;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public String getDesignPositionName() {
            return DesignPositionName;
        }

        public void setDesignPositionName(String DesignPositionName) {
            this.DesignPositionName = DesignPositionName;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public String getDesignWorks() {
            return DesignWorks;
        }

        public void setDesignWorks(String DesignWorks) {
            this.DesignWorks = DesignWorks;
        }
    }

    /**
     * Static nested holder for one design entry; instances exist without any enclosing
     * DesignerListEntity and are collected in designList.
     */
    public static class DesignListBean {

        private int Id;
        private int CaseType;
        /**
         * Name and Title are typed Object rather than String, so a caller wanting text must check
         * the type; String.valueOf on an unset one yields the text null.
         */
        private Object Name;
        private Object Title;
        /**
         * Price and Area, like DesignerPrice below, are ints, so they hold whole numbers only and
         * read 0 when unset; no unit is fixed here.
         */
        private int Price;
        private int Area;
        /**
         * CityId and CityName are stored apart; nothing keeps the name in step with the id.
         */
        private int CityId;
        /**
         * StyleType, HouseType and AreaType are ints kept apart from the Object-typed
         * StyleTypeName, HouseTypeName and AreaTypeName fields; setting one of the ints does not
         * fill its name.
         */
        private int StyleType;
        private int HouseType;
        private int AreaType;
        private String MainPic;
        private Object Description;
        private int Status;
        private int UserId;
        private String AddTime;
        /**
         * IsTop and IsGood are ints here, while IsDeleted below is a boolean and
         * DecorationDetailBean keeps IsTop as a boolean; any int may be stored in them.
         */
        private int IsTop;
        private int IsGood;
        /**
         * ViewTimes and ClickTimes are separate counters; neither is updated when the other
         * changes.
         */
        private int ViewTimes;
        private int ClickTimes;
        /**
         * The only boolean in this class; unlike the int flags it can hold just true or false.
         */
        private boolean IsDeleted;
        private int DesignerId;
        private Object CityName;
        private int DesignerPrice;
        private int PicNum;
        /**
         * ImgWidth and ImgHeight are typed Object, so whatever value was set is returned as is;
         * using them as sizes needs a type check and conversion first.
         */
        private Object ImgWidth;
        private Object ImgHeight;
        private Object DesignerName;
        private Object DesignerHeadImage;
        /**
         * Typed Object here, though DataBean.DesignPosition is an int, so the two cannot be
         * compared or copied without conversion.
         */
        private Object DesignPosition;
        private Object DesignExperience;
        private Object StyleTypeName;
        private Object HouseTypeName;
        private Object AreaTypeName;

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

        public Object getName() {
            return Name;
        }

        public void setName(Object Name) {
            this.Name = Name;
        }

        public Object getTitle() {
            return Title;
        }

        public void setTitle(Object Title) {
            this.Title = Title;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public int getArea() {
            return Area;
        }

        public void setArea(int Area) {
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

        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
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

        public boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        /**
         * Returns the stored id as is; 0 means it was never set or was set to 0, and nothing here
         * links it to the data profile.
         */
        public int getDesignerId() {
            return DesignerId;
        }

        public void setDesignerId(int DesignerId) {
            this.DesignerId = DesignerId;
        }

        public Object getCityName() {
            return CityName;
        }

        public void setCityName(Object CityName) {
            this.CityName = CityName;
        }

        public int getDesignerPrice() {
            return DesignerPrice;
        }

        public void setDesignerPrice(int DesignerPrice) {
            this.DesignerPrice = DesignerPrice;
        }

        public int getPicNum() {
            return PicNum;
        }

        public void setPicNum(int PicNum) {
            this.PicNum = PicNum;
        }

        public Object getImgWidth() {
            return ImgWidth;
        }

        public void setImgWidth(Object ImgWidth) {
            this.ImgWidth = ImgWidth;
        }

        public Object getImgHeight() {
            return ImgHeight;
        }

        public void setImgHeight(Object ImgHeight) {
            this.ImgHeight = ImgHeight;
        }

        public Object getDesignerName() {
            return DesignerName;
        }

        public void setDesignerName(Object DesignerName) {
            this.DesignerName = DesignerName;
        }

        public Object getDesignerHeadImage() {
            return DesignerHeadImage;
        }

        public void setDesignerHeadImage(Object DesignerHeadImage) {
            this.DesignerHeadImage = DesignerHeadImage;
        }

        public Object getDesignPosition() {
            return DesignPosition;
        }

        /**
         * Accepts any Object, so a number, a string or null is stored without complaint.
         */
        public void setDesignPosition(Object DesignPosition) {
            this.DesignPosition = DesignPosition;
        }

        public Object getDesignExperience() {
            return DesignExperience;
        }

        public void setDesignExperience(Object DesignExperience) {
            this.DesignExperience = DesignExperience;
        }

        public Object getStyleTypeName() {
            return StyleTypeName;
        }

        public void setStyleTypeName(Object StyleTypeName) {
            this.StyleTypeName = StyleTypeName;
        }

        public Object getHouseTypeName() {
            return HouseTypeName;
        }

        public void setHouseTypeName(Object HouseTypeName) {
            this.HouseTypeName = HouseTypeName;
        }

        public Object getAreaTypeName() {
            return AreaTypeName;
        }

        public void setAreaTypeName(Object AreaTypeName) {
            this.AreaTypeName = AreaTypeName;
        }
    }
}
