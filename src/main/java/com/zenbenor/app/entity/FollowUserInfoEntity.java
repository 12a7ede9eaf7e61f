/*
 * Holds a followed user's profile together with a nested DiaryBean summary of their diaries: name,
 * house details, city, a count and the newest link text. Diary is null until setDiary runs, so
 * readers must check it before reading the summary. Fields are plain stored values; no accessor
 * computes anything.
 */
package com.zenbenor.app.entity;

public class FollowUserInfoEntity {
    private int Id;
    /**
     * ImId is a string id kept beside the numeric Id and Userid; nothing here links them.
     */
    private String ImId;
    private String NickName;
    private String Name;
    private int Sex;
    private String Birthday;
    private String HeadImage;
    /**
     * Userid and Companyid use a lower-case i, so their accessors are getUserid and getCompanyid,
     * not getUserId as in the other entity classes.
     */
    private int Userid;
    private int Companyid;
    /**
     * IsFollow and IsCompany are ints rather than booleans, so callers compare numbers; the class
     * gives no meaning to particular values, and an unset one reads as 0.
     */
    private int IsFollow;
    private int IsCompany;
    private DiaryBean Diary;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImId() {
        return ImId;
    }

    public void setImId(String imId) {
        ImId = imId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int userid) {
        Userid = userid;
    }

    public int getCompanyid() {
        return Companyid;
    }

    public void setCompanyid(int companyid) {
        Companyid = companyid;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public int getIsCompany() {
        return IsCompany;
    }

    public void setIsCompany(int isCompany) {
        IsCompany = isCompany;
    }

    public DiaryBean getDiary() {
        return Diary;
    }

    public void setDiary(DiaryBean diary) {
        Diary = diary;
    }

    public static class DiaryBean {

        /**
         * NickName repeats the outer class's field; the two are set separately and nothing keeps
         * them equal.
         */
        private String NickName;
        private String HouseType;
        private String HouseArea;
        private String CityName;
        /**
         * Count is stored as given, not computed from any list.
         */
        private int Count;
        private String NewLink;

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getHouseType() {
            return HouseType;
        }

        public void setHouseType(String houseType) {
            HouseType = houseType;
        }

        public String getHouseArea() {
            return HouseArea;
        }

        public void setHouseArea(String houseArea) {
            HouseArea = houseArea;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public String getNewLink() {
            return NewLink;
        }

        public void setNewLink(String newLink) {
            NewLink = newLink;
        }
    }
}
