/*
 * Holds one design case for a list: case and company ids, a thumbnail path, area, room and house
 * types as display strings, a like count, author name, image and user id, a title, and two int
 * flags for bond payment and VIP status. Accessors only copy values in and out, with no checks or
 * conversion.
 */
package com.zenbenor.app.entity;

public class CaseListBeanNew {


    /**
     * Alid : 0
     * GsId : 0
     * Minpic : assets/img/home/home_design_logo.png
     * AreaType : 100-150㎡
     * RoomType : 2房1厅
     * HouseType : 公寓
     * Id : 0
     * LikeCount : 0
     * Author : 张三
     * AnliTitle : 331
     * UserId : 0
     * AuthorImg : 1
     * IsPayBond : 1
     * IsVip : 0
     */

    private int Alid;
    private int GsId;
    /**
     * The value may be a relative asset path, as in the sample, rather than a full URL; no
     * resolving is done here.
     */
    private String Minpic;
    /**
     * AreaType, RoomType and HouseType are display text such as "100-150㎡" and "2房1厅", not numeric
     * codes, so filtering by range needs parsing.
     */
    private String AreaType;
    private String RoomType;
    private String HouseType;
    /**
     * Id and Alid are separate fields, both 0 in the sample; setting one leaves the other
     * unchanged.
     */
    private int Id;
    private int LikeCount;
    private String Author;
    private String AnliTitle;
    private int UserId;
    /**
     * Free text; the sample value is not a URL, and nothing here checks the format.
     */
    private String AuthorImg;
    /**
     * IsPayBond and IsVip are int flags, 1 and 0 in the sample; any value is stored as given.
     */
    private int IsPayBond;
    private int IsVip;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getAnliTitle() {
        return AnliTitle;
    }

    public void setAnliTitle(String AnliTitle) {
        this.AnliTitle = AnliTitle;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public int getAlid() {
        return Alid;
    }

    public void setAlid(int Alid) {
        this.Alid = Alid;
    }

    public int getGsId() {
        return GsId;
    }

    public void setGsId(int GsId) {
        this.GsId = GsId;
    }

    public String getMinpic() {
        return Minpic;
    }

    public void setMinpic(String Minpic) {
        this.Minpic = Minpic;
    }

    public String getAreaType() {
        return AreaType;
    }

    public void setAreaType(String AreaType) {
        this.AreaType = AreaType;
    }

    public String getRoomType() {
        return RoomType;
    }

    public void setRoomType(String RoomType) {
        this.RoomType = RoomType;
    }

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String HouseType) {
        this.HouseType = HouseType;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String AuthorImg) {
        this.AuthorImg = AuthorImg;
    }

    public int getIsPayBond() {
        return IsPayBond;
    }

    public void setIsPayBond(int IsPayBond) {
        this.IsPayBond = IsPayBond;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int IsVip) {
        this.IsVip = IsVip;
    }
}
