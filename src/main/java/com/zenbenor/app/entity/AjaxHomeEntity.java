/*
 * Holds one home-listing record: city, address, area, status, decoration time and style, house
 * type, a numeric value and a display string for the status. Every accessor is a plain get or set
 * with no checks, so unset int fields read 0 and unset references read null.
 */
package com.zenbenor.app.entity;

public class AjaxHomeEntity {

    /**
     * Bbid : 1
     * Name :
     * CityId : 2
     * CityName : 上海
     * Bbaddr : 上海市
     * Bbmj : null
     * houseMj : 300—400m2
     * HouseStatus : 3
     * HouseStatusName : 二手房
     * ZxTime : 2015-10-12
     * Bbtype : 0
     * ZxType : 轻奢风格
     * ZxTypeNumber : 1
     * HouseType : 1
     * HouseTypeName : 公寓
     * Bbys : 300
     */

    private int Bbid;
    private String Name;
    private int CityId;
    private String CityName;
    private String Bbaddr;
    /**
     * Typed as Object, so it holds whatever is set, including null as in the sample above; callers
     * must check the runtime type before casting.
     */
    private Object Bbmj;
    /**
     * A free-text range such as "300—400m2", not a number, so it cannot be compared numerically
     * without parsing.
     */
    private String houseMj;
    /**
     * HouseStatus is the numeric code and HouseStatusName its label, 3 with 二手房 in the sample; the
     * class does not keep the two in step, so setting one leaves the other unchanged.
     */
    private int HouseStatus;
    private String HouseStatusName;
    /**
     * The date is kept as text, e.g. "2015-10-12"; no parsing happens here.
     */
    private String ZxTime;
    private int Bbtype;
    private String ZxType;
    private int ZxTypeNumber;
    private int HouseType;
    private String HouseTypeName;
    /**
     * Number rather than int, so the value may be integral or fractional; it starts null, so read
     * it with intValue() or doubleValue() only after a null check.
     */
    private Number Bbys;

    /**
     * Not among the sample keys and package-private; only the two accessors below touch it, so it
     * stays null until setStatusStr is called.
     */
    String StatusStr;

    public String getStatusStr() {
        return StatusStr;
    }

    public void setStatusStr(String statusStr) {
        StatusStr = statusStr;
    }

    public int getBbid() {
        return Bbid;
    }

    public void setBbid(int Bbid) {
        this.Bbid = Bbid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int CityId) {
        this.CityId = CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getBbaddr() {
        return Bbaddr;
    }

    public void setBbaddr(String Bbaddr) {
        this.Bbaddr = Bbaddr;
    }

    public Object getBbmj() {
        return Bbmj;
    }

    public void setBbmj(Object Bbmj) {
        this.Bbmj = Bbmj;
    }

    public String getHouseMj() {
        return houseMj;
    }

    public void setHouseMj(String houseMj) {
        this.houseMj = houseMj;
    }

    public int getHouseStatus() {
        return HouseStatus;
    }

    public void setHouseStatus(int HouseStatus) {
        this.HouseStatus = HouseStatus;
    }

    public String getHouseStatusName() {
        return HouseStatusName;
    }

    public void setHouseStatusName(String HouseStatusName) {
        this.HouseStatusName = HouseStatusName;
    }

    public String getZxTime() {
        return ZxTime;
    }

    public void setZxTime(String ZxTime) {
        this.ZxTime = ZxTime;
    }

    public int getBbtype() {
        return Bbtype;
    }

    public void setBbtype(int Bbtype) {
        this.Bbtype = Bbtype;
    }

    public String getZxType() {
        return ZxType;
    }

    public void setZxType(String ZxType) {
        this.ZxType = ZxType;
    }

    public int getZxTypeNumber() {
        return ZxTypeNumber;
    }

    public void setZxTypeNumber(int ZxTypeNumber) {
        this.ZxTypeNumber = ZxTypeNumber;
    }

    public int getHouseType() {
        return HouseType;
    }

    public void setHouseType(int HouseType) {
        this.HouseType = HouseType;
    }

    public String getHouseTypeName() {
        return HouseTypeName;
    }

    public void setHouseTypeName(String HouseTypeName) {
        this.HouseTypeName = HouseTypeName;
    }

    public Number getBbys() {
        return Bbys;
    }

    public void setBbys(Number Bbys) {
        this.Bbys = Bbys;
    }
}
