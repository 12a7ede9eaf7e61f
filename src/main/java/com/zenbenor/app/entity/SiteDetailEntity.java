/*
 * Describes one building site's detail: an owner and company block (user id, GsId, company name,
 * city name and URL, a URL and AnliCount), one nested TBuildingEntityBean with the building's own
 * data, and a list of TBuildingImgListBean image records. The outer object only holds references
 * to the nested objects, which stay null until their setters are called, so a caller must check
 * for null before reading through getTBuildingEntity or iterating getTBuildingImgList. Both nested
 * types are static classes, so they can be created without an outer instance. All members are
 * plain stored values with no validation.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class SiteDetailEntity {

    /**
     * The field's name differs from its type only by the Bean suffix; inside this class the bare
     * name TBuildingEntity refers to the field, not a type.
     */
    private TBuildingEntityBean TBuildingEntity;
    private int UserId;
    private int GsId;
    private String CompanyName;
    private String CityName;
    private String CityUrl;
    private String Url;
    /**
     * AnliCount is a separate stored number; nothing ties it to the size of TBuildingImgList.
     */
    private int AnliCount;
    /**
     * The getter returns this same list object, so adding or removing items through it changes the
     * stored images; the setter stores the passed list without copying it.
     */
    private List<TBuildingImgListBean> TBuildingImgList;

    public TBuildingEntityBean getTBuildingEntity() {
        return TBuildingEntity;
    }

    public void setTBuildingEntity(TBuildingEntityBean TBuildingEntity) {
        this.TBuildingEntity = TBuildingEntity;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public int getGsId() {
        return GsId;
    }

    public void setGsId(int GsId) {
        this.GsId = GsId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getCityUrl() {
        return CityUrl;
    }

    public void setCityUrl(String CityUrl) {
        this.CityUrl = CityUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getAnliCount() {
        return AnliCount;
    }

    public void setAnliCount(int AnliCount) {
        this.AnliCount = AnliCount;
    }

    public List<TBuildingImgListBean> getTBuildingImgList() {
        return TBuildingImgList;
    }

    public void setTBuildingImgList(List<TBuildingImgListBean> TBuildingImgList) {
        this.TBuildingImgList = TBuildingImgList;
    }

    /**
     * Static nested class holding the building record itself; its UserId and GsId repeat the outer
     * fields, and nothing keeps the two copies in step when either is set.
     */
    public static class TBuildingEntityBean {

        private int Id;
        private int CityId;
        private int UserId;
        private int GsId;
        private String Name;
        private String Image;
        private String Floor;
        /**
         * Price is a boxed Double and may be null, unlike the other numbers here; unboxing a null
         * into a double throws NullPointerException, so check it before arithmetic.
         */
        private Double Price;
        private int Step;
        private String HouseRoot;
        /**
         * Area is an int here, whereas SitesListEntity keeps Area as a double, so a value moved
         * between the two needs an explicit conversion and a double loses its fraction on the way
         * in.
         */
        private int Area;
        private String HouseType;
        private String Introducing;
        private String AddTime;
        /**
         * For the boolean fields IsValid and IsRecomend the accessors are isIsValid and
         * isIsRecomend, a plain is prefix before the field name; both default to false.
         */
        private boolean IsValid;
        private boolean IsRecomend;
        private int State;
        private int PicNum;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getGsId() {
            return GsId;
        }

        public void setGsId(int GsId) {
            this.GsId = GsId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getFloor() {
            return Floor;
        }

        public void setFloor(String Floor) {
            this.Floor = Floor;
        }

        public Double getPrice() {
            return Price;
        }

        public void setPrice(Double Price) {
            this.Price = Price;
        }

        public int getStep() {
            return Step;
        }

        public void setStep(int Step) {
            this.Step = Step;
        }

        public String getHouseRoot() {
            return HouseRoot;
        }

        public void setHouseRoot(String HouseRoot) {
            this.HouseRoot = HouseRoot;
        }

        public int getArea() {
            return Area;
        }

        public void setArea(int Area) {
            this.Area = Area;
        }

        public String getHouseType() {
            return HouseType;
        }

        public void setHouseType(String HouseType) {
            this.HouseType = HouseType;
        }

        public String getIntroducing() {
            return Introducing;
        }

        public void setIntroducing(String Introducing) {
            this.Introducing = Introducing;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public boolean isIsValid() {
            return IsValid;
        }

        public void setIsValid(boolean IsValid) {
            this.IsValid = IsValid;
        }

        public boolean isIsRecomend() {
            return IsRecomend;
        }

        public void setIsRecomend(boolean IsRecomend) {
            this.IsRecomend = IsRecomend;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getPicNum() {
            return PicNum;
        }

        public void setPicNum(int PicNum) {
            this.PicNum = PicNum;
        }
    }

    /**
     * Static nested class for one image record; its BuildId, like every other field, is stored as
     * given, and nothing here matches it to the Id of the TBuildingEntityBean held by the outer
     * object.
     */
    public static class TBuildingImgListBean {

        private int Id;
        private int UserId;
        private int GsId;
        private int BuildId;
        /**
         * Type is an int code with TypeName as a separate string beside it; setting one never
         * updates the other.
         */
        private int Type;
        private String TypeName;
        private String Url;
        private String Detail;
        private String AddTime;
        private boolean IsValid;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getGsId() {
            return GsId;
        }

        public void setGsId(int GsId) {
            this.GsId = GsId;
        }

        public int getBuildId() {
            return BuildId;
        }

        public void setBuildId(int BuildId) {
            this.BuildId = BuildId;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public boolean isIsValid() {
            return IsValid;
        }

        public void setIsValid(boolean IsValid) {
            this.IsValid = IsValid;
        }
    }
}
